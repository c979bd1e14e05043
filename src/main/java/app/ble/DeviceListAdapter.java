package app.ble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calralix.blehelper.R;

import data.BleDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import manager.BleManager;

/**
 * The main screen's device rows: name, mac, rssi, and connect, disconnect and detail buttons.
 */
public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BleDevice> devices = new ArrayList<>();
    private DeviceActionListener listener;

    public interface DeviceActionListener {
        void onConnect(BleDevice device);

        void onDisconnect(BleDevice device);

        void onDetail(BleDevice device);
    }

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(DeviceActionListener listener) {
        this.listener = listener;
    }

    public void addDevice(BleDevice device) {
        removeExisting(device);
        devices.add(device);
    }

    public void removeExisting(BleDevice device) {
        Iterator<BleDevice> it = devices.iterator();
        while (it.hasNext()) {
            if (it.next().getMac().equals(device.getMac())) {
                it.remove();
            }
        }
    }

    public void removeConnected() {
        removeWhere(true);
    }

    public void removeDisconnected() {
        removeWhere(false);
    }

    private void removeWhere(boolean connected) {
        Iterator<BleDevice> it = devices.iterator();
        while (it.hasNext()) {
            if (BleManager.getInstance().isConnected(it.next()) == connected) {
                it.remove();
            }
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public BleDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_device, parent, false);
        final BleDevice device = getItem(position);
        ((TextView) view.findViewById(R.id.txt_name)).setText(device.getName());
        ((TextView) view.findViewById(R.id.txt_mac)).setText(device.getMac());
        ((TextView) view.findViewById(R.id.txt_rssi)).setText(String.valueOf(device.getRssi()));
        view.findViewById(R.id.btn_connect).setOnClickListener(v -> listener.onConnect(device));
        view.findViewById(R.id.btn_disconnect).setOnClickListener(v -> listener.onDisconnect(device));
        view.findViewById(R.id.btn_detail).setOnClickListener(v -> listener.onDetail(device));
        return view;
    }
}
