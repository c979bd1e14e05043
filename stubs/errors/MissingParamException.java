// Stand-in for the HTTP framework's missing-parameter error.
package errors;

public class MissingParamException extends RuntimeException {
    public MissingParamException(String name) {
        super("Missing parameter: " + name);
    }
}
