/*
 * Factory that builds a SocketAcceptor for message type T from a ByteSource and a MessageLimits.
 */
package app.socketio;

import limits.MessageLimits;
import protocol.Message;

public interface AcceptorFactory<T extends Message> {
    SocketAcceptor<T> createAcceptor(ByteSource byteSource, MessageLimits limits);
}
