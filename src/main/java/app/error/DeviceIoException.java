package app.error;

import java.io.IOException;

import org.java_websocket.WebSocket;

public class DeviceIoException extends Exception {
    private transient final WebSocket device ;

    public WebSocket getDevice() {
        return device;
    }

    public IOException getIoException() {
        return ioException;
    }

    private final IOException ioException;

    public DeviceIoException(WebSocket device, IOException ioException) {
        this.device = device;
        this.ioException = ioException;
    }
}
