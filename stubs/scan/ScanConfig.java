// Stand-in for the outside BLE library's scan rule (the library can't be had here).
package scan;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

public class ScanConfig {
    private UUID[] uuids;
    private String[] names;
    private boolean fuzzy;
    private String mac;
    private boolean autoConnect;
    private long timeout;

    public boolean isAutoConnect() {
        return autoConnect;
    }

    /** Scan time in ms; -1 (or 0) scans until stopped. */
    public long getTimeout() {
        return timeout;
    }

    /** A result matches when it has the mac, one of the names (contained in its name when fuzzy) and every service uuid given. */
    public boolean matches(ScanResult result) {
        if (!TextUtils.isEmpty(mac) && !mac.equalsIgnoreCase(result.getDevice().getAddress())) {
            return false;
        }
        if (names != null && names.length > 0) {
            String name = result.getDevice().getName();
            boolean named = false;
            for (String n : names) {
                named |= name != null && (fuzzy ? name.contains(n) : name.equals(n));
            }
            if (!named) {
                return false;
            }
        }
        ScanRecord record = result.getScanRecord();
        List<ParcelUuid> advertised = record == null ? null : record.getServiceUuids();
        for (UUID uuid : uuids == null ? new UUID[0] : uuids) {
            if (uuid != null && (advertised == null || !advertised.contains(new ParcelUuid(uuid)))) {
                return false;
            }
        }
        return true;
    }

    public static class Builder {
        private final ScanConfig config = new ScanConfig();

        public Builder setUuids(UUID[] uuids) {
            config.uuids = uuids;
            return this;
        }

        public Builder setNames(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.names = names;
            return this;
        }

        public Builder setMac(String mac) {
            config.mac = mac;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setTimeout(long timeout) {
            config.timeout = timeout;
            return this;
        }

        public ScanConfig build() {
            return config;
        }
    }
}
