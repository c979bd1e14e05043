// Stand-in for the outside socket library's message error (no job calls a member of it).
package protocol;

public class MessageException extends Exception {
}
