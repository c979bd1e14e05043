package app.error;

import org.java_websocket.framing.CloseFrame;

public class LimitCodeException extends BaseCodeException {
    private final int limit;

    public int getLimit() {
        return limit;
    }

    public LimitCodeException(int limit) {
        super(CloseFrame.TOOBIG);
        this.limit = limit;
    }

    public LimitCodeException(String msg) {
        this(msg, Integer.MAX_VALUE);
    }

    public LimitCodeException(String msg, int limit) {
        super(CloseFrame.TOOBIG, msg);
        this.limit = limit;
    }
}
