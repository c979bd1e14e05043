package app.error;

public class ResultCodeException extends Exception {
    public ResultCodeException(int code) {
        this.code = code;
    }

    final private int code;

    public int getCode() {
        return code;
    }
}
