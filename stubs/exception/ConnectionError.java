// Stand-in for the outside BLE library's connection error (the library can't be had here).
package exception;

public class ConnectionError extends Exception {
    public ConnectionError(String message) {
        super(message);
    }
}
