package app.error;

public class UnexpectedRuntimeException extends RuntimeException {
}
