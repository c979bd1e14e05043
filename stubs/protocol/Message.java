// Stand-in for the outside socket library's message type (no job calls a member of it).
package protocol;

public interface Message {
}
