/*
 * Reads one message of type T from a connected socket, throwing on I/O errors, malformed input or
 * other message errors.
 */
package app.socketio;

import java.io.IOException;
import java.net.Socket;

import protocol.MalformedMessageException;
import protocol.Message;
import protocol.MessageException;

public interface SocketAcceptor<T extends Message> {
    T accept(Socket socket) throws IOException, MalformedMessageException, MessageException;
}
