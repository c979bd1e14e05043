package app.error;

public class ResultCodeRuntimeException extends RuntimeException {
    public ResultCodeRuntimeException() {
        this.code = 0;
    }

    public ResultCodeRuntimeException(int code) {
        this.code = code;
    }

    final private int code;

    public int getCode() {
        return code;
    }
}
