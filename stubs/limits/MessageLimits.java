// Stand-in for the outside socket library's message limits (no job calls a member of it).
package limits;

public class MessageLimits {
}
