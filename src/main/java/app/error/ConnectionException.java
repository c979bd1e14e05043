package app.error;

public class ConnectionException extends BaseCodeException {
    public ConnectionException(String msg) {
        super(1002, msg);
    }
}
