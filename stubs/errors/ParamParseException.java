// Stand-in for the HTTP framework's parameter conversion error.
package errors;

public class ParamParseException extends RuntimeException {
    public ParamParseException(Throwable cause) {
        super(cause);
    }
}
