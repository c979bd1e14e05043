package app.error;

import org.java_websocket.framing.CloseFrame;

public class ConnectionException extends BaseCodeException {
    public ConnectionException(String msg) {
        super(CloseFrame.PROTOCOL_ERROR, msg);
    }
}
