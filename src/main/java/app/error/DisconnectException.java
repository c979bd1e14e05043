package app.error;

import org.java_websocket.framing.CloseFrame;

public class DisconnectException extends BaseCodeException {
    public DisconnectException() {
        super(CloseFrame.PROTOCOL_ERROR);
    }

    public DisconnectException(String detailMessage) {
        super(CloseFrame.PROTOCOL_ERROR, detailMessage);
    }
}
