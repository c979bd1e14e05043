// Stand-in for the outside BLE library's manager (the library can't be had here): scans with Android's
// BluetoothLeScanner under the ScanConfig rule and connects with BluetoothGatt; callbacks come on the main thread.
package manager;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import callback.ConnectionListener;
import callback.ScanListener;
import data.BleDevice;
import data.ScanState;
import exception.ConnectionError;
import scan.ScanConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BleManager {
    private static final String TAG = "BleManager";
    private static final BleManager INSTANCE = new BleManager();
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    private Application context;
    private Handler handler;
    private ScanConfig config = new ScanConfig.Builder().build();
    private ScanState scanState = ScanState.STATE_IDLE;
    private Scan scan;
    private boolean logEnabled;
    private int reconnectCount;
    private long reconnectInterval;
    private long connectTimeout;
    private int operateTimeout;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
        handler = new Handler(Looper.getMainLooper());
    }

    public BleManager setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        return this;
    }

    /** Retries a failed connection count times, interval ms apart. */
    public BleManager setReconnect(int count, long interval) {
        reconnectCount = count;
        reconnectInterval = interval;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public BleManager setConnectTimeout(long timeout) {
        connectTimeout = timeout;
        return this;
    }

    public void setScanConfig(ScanConfig scanConfig) {
        config = scanConfig;
    }

    public ScanState getScanState() {
        return scanState;
    }

    public synchronized void startScan(final ScanListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || scanState == ScanState.STATE_SCANNING) {
            handler.post(() -> listener.onScanStarted(false));
            return;
        }
        scan = new Scan(scanner, listener, config);
        scanState = ScanState.STATE_SCANNING;
        log("scan started");
        handler.post(() -> listener.onScanStarted(true));
        scanner.startScan(scan);
        if (config.getTimeout() > 0) {
            handler.postDelayed(scan, config.getTimeout());
        }
    }

    public synchronized void stopScan() {
        if (scanState != ScanState.STATE_SCANNING) {
            return;
        }
        final Scan stopped = scan;
        scanState = ScanState.STATE_IDLE;
        handler.removeCallbacks(stopped);
        stopped.scanner.stopScan(stopped);
        log("scan stopped");
        handler.post(() -> stopped.listener.onScanStopped(new ArrayList<>(stopped.found.values())));
    }

    public void connect(BleDevice device, ConnectionListener listener) {
        new Connection(device, listener).connect();
    }

    public void disconnect(BleDevice device) {
        Connection connection = connections.get(device.getMac());
        if (connection != null) {
            connection.active = true;
            connection.gatt.disconnect();
        }
    }

    public boolean isConnected(BleDevice device) {
        return connections.containsKey(device.getMac());
    }

    /** The connected devices. */
    public List<BleDevice> getDevices() {
        List<BleDevice> devices = new ArrayList<>();
        for (Connection connection : connections.values()) {
            devices.add(connection.device);
        }
        return devices;
    }

    public void destroy() {
        stopScan();
        for (Connection connection : connections.values()) {
            connection.gatt.disconnect();
            connection.gatt.close();
        }
        connections.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }

    /** One scan: reports each matching result, and each device once; stops itself when its time is up. */
    private class Scan extends ScanCallback implements Runnable {
        final BluetoothLeScanner scanner;
        final ScanListener listener;
        final ScanConfig rule;
        final Map<String, BleDevice> found = new LinkedHashMap<>();

        Scan(BluetoothLeScanner scanner, ScanListener listener, ScanConfig rule) {
            this.scanner = scanner;
            this.listener = listener;
            this.rule = rule;
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            if (!rule.matches(result)) {
                return;
            }
            handler.post(() -> {
                BleDevice device = found.get(result.getDevice().getAddress());
                boolean isNew = device == null;
                if (isNew) {
                    device = new BleDevice(result.getDevice(), result.getRssi(), result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                    found.put(device.getMac(), device);
                }
                listener.onDeviceUpdate(device);
                if (isNew) {
                    listener.onDeviceFound(device);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            log("scan failed: " + errorCode);
            stopScan();
        }

        @Override
        public void run() {
            stopScan();
        }
    }

    /** One connection: retries as set, fails when it takes longer than the connect timeout. */
    private class Connection extends BluetoothGattCallback implements Runnable {
        final BleDevice device;
        final ConnectionListener listener;
        BluetoothGatt gatt;
        int retries = reconnectCount;
        boolean active;

        Connection(BleDevice device, ConnectionListener listener) {
            this.device = device;
            this.listener = listener;
        }

        void connect() {
            handler.post(listener::onConnecting);
            gatt = device.getDevice().connectGatt(context, config.isAutoConnect(), this);
            if (connectTimeout > 0) {
                handler.postDelayed(this, connectTimeout);
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(() -> {
                handler.removeCallbacks(this);
                log(device.getMac() + " state " + newState + ", status " + status);
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    connections.put(device.getMac(), this);
                    listener.onConnected(device, g, status);
                } else if (connections.remove(device.getMac()) == this) {
                    g.close();
                    listener.onDisconnected(active, device, g, status);
                } else {
                    fail("GATT status " + status);
                }
            });
        }

        @Override
        public void run() {
            gatt.disconnect();
            fail("connect timeout");
        }

        private void fail(String reason) {
            gatt.close();
            if (retries-- > 0) {
                handler.postDelayed(this::connect, reconnectInterval);
            } else {
                listener.onConnectFailed(device, new ConnectionError(reason));
            }
        }
    }
}
