// Stand-in for the outside BLE library's scan callback (the library can't be had here).
package callback;

import data.BleDevice;

import java.util.List;

public interface ScanListener {
    void onScanStarted(boolean success);

    /** Each advertisement that matches the scan rule. */
    void onDeviceUpdate(BleDevice device);

    /** Once per device a scan finds. */
    void onDeviceFound(BleDevice device);

    void onScanStopped(List<BleDevice> results);
}
