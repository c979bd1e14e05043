// Stand-in for the outside BLE library's connection callback (the library can't be had here).
package callback;

import android.bluetooth.BluetoothGatt;

import data.BleDevice;
import exception.ConnectionError;

public interface ConnectionListener {
    void onConnecting();

    void onConnectFailed(BleDevice device, ConnectionError error);

    void onConnected(BleDevice device, BluetoothGatt gatt, int status);

    void onDisconnected(boolean isActiveDisconnect, BleDevice device, BluetoothGatt gatt, int status);
}
