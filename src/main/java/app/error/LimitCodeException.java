package app.error;

public class LimitCodeException extends BaseCodeException {
    private final int limit;

    public int getLimit() {
        return limit;
    }

    public LimitCodeException(int limit) {
        super(1009);
        this.limit = limit;
    }

    public LimitCodeException(String msg) {
        this(msg, Integer.MAX_VALUE);
    }

    public LimitCodeException(String msg, int limit) {
        super(1009, msg);
        this.limit = limit;
    }
}
