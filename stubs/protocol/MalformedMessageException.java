// Stand-in for the outside socket library's malformed-message error (no job calls a member of it).
package protocol;

public class MalformedMessageException extends MessageException {
}
