package app.error;

public class BaseCodeException extends Exception {
    public BaseCodeException(int code) {
        this.code = code;
    }

    public BaseCodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public BaseCodeException(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    final private int code;

    public int getCode() {
        return code;
    }
}
