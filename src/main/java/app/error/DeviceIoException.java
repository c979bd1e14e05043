package app.error;

import java.io.IOException;

import remote.RemoteDevice;

public class DeviceIoException extends Exception {
    private transient final RemoteDevice device ;

    public RemoteDevice getDevice() {
        return device;
    }

    public IOException getIoException() {
        return ioException;
    }

    private final IOException ioException;

    public DeviceIoException(RemoteDevice device, IOException ioException) {
        this.device = device;
        this.ioException = ioException;
    }
}
