/*
 * Builds a Sender for message type T that writes to the given ByteSink.
 */
package app.socketio;

import protocol.Message;

public interface SenderFactory<T extends Message> {
    Sender<T> createSender(ByteSink byteSink);
}
