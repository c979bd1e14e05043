// Stand-in for the outside socket library's frame buffer (no job calls a member of it).
package buffer;

public class FrameBuffer {
}
