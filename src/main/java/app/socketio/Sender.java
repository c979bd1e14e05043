/*
 * Sends one message of type T and throws IOException on failure.
 */
package app.socketio;

import java.io.IOException;

import protocol.Message;

public interface Sender<T extends Message> {
    void send(T message) throws IOException;
}
