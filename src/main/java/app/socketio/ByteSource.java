/*
 * Input side matching ByteSink: reads a FrameBuffer frame, a single byte or a byte range, each
 * returning an int and able to throw IOException.
 */
package app.socketio;

import java.io.IOException;

import buffer.FrameBuffer;

public interface ByteSource {
    int readFrame(FrameBuffer frame) throws IOException;

    int read() throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;
}
