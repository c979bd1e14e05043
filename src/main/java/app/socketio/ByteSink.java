/*
 * Output side of the socket layer: writes a single byte, a byte range, a FrameBuffer frame or
 * text, and flush pushes out what was written; each call may throw IOException.
 */
package app.socketio;

import java.io.IOException;

import buffer.FrameBuffer;

public interface ByteSink {
    void write(int value) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void writeFrame(FrameBuffer frame) throws IOException;

    void writeText(String text) throws IOException;
    void flush() throws IOException;
}
