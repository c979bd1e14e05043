package app.error;

public class DisconnectException extends BaseCodeException {
    public DisconnectException() {
        super(1002);
    }

    public DisconnectException(String detailMessage) {
        super(1002, detailMessage);
    }
}
