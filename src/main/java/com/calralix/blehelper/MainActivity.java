package com.calralix.blehelper;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.ble.DeviceListAdapter;

import base.BaseActivity;

import callback.ConnectionListener;
import callback.ScanListener;

import com.calralix.blehelper.operation.AboutActivity;
import com.calralix.blehelper.operation.OperationActivity;
import com.calralix.blehelper.service.MijiaBLEDataService;

import compat.EnabledListenerHelper;
import compat.PermissionRequester;

import data.BleDevice;
import data.ScanState;

import exception.ConnectionError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import manager.BleManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permission.PermissionChecker;

import scan.ScanConfig;

import strings.StringTable;

import test.TestActivity;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private DeviceListAdapter deviceAdapter;
    private static final String TAG = MainActivity.class.getSimpleName();

    private Button testButton, scanButton;
    private EditText nameEdit, macEdit, uuidEdit;
    private Switch autoSwitch;
    private TextView settingText;
    private LinearLayout settingLayout;
    private Animation rotateAnimation;
    private ImageView loadingImage;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = getSharedPreferences(StringTable.get("", ""), MODE_PRIVATE);
        initViews();
        EventBus.getDefault().register(this);
        BleManager.getInstance().init(getApplication());
        BleManager.getInstance()
                .setLogEnabled(true)
                .setReconnect(1, 5000)
                .setOperateTimeout(20000)
                .setConnectTimeout(5000);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.about) {
            startActivity(new Intent(this, AboutActivity.class));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) getSystemService(StringTable.get("", ""));
        if (manager == null) return false;
        return manager.isProviderEnabled(StringTable.get("", ""));
    }

    private void checkPermissions() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Toast.makeText(this, getString(R.string.please_open_blue), Toast.LENGTH_LONG).show();
            return;
        }
        if (!isNotificationListenerEnabled(this)) {
            Toast.makeText(this, StringTable.get("", ""), Toast.LENGTH_LONG).show();
        }
        if (!hasPermissionGranted(this)) {
            Toast.makeText(this, StringTable.get("", ""), Toast.LENGTH_LONG).show();
        }

        String[] permissions = new String[]{StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")};
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionChecker.check(this, permission) == PackageManager.PERMISSION_GRANTED) {
                handlePermission(permission);
            } else missingPermissions.add(permission);
        }

        if (!Settings.canDrawOverlays(this)) {
            handlePermission(StringTable.get("", ""));
        }

        if (!missingPermissions.isEmpty()) {
            PermissionRequester.request(this, missingPermissions.toArray(new String[missingPermissions.size()]), 2);
        }
    }

    private void handlePermission(String permission) {
        if (permission.equals(StringTable.get("", ""))) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isLocationEnabled()) {
                startMijiaService();
                return;
            }
            new AlertDialog.Builder(this, R.style.CustomAlertDialog)
                    .setTitle(R.string.notifyTitle)
                    .setMessage(R.string.gpsNotifyMsg)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();
                        }
                    })
                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(StringTable.get("", ""));
                            MainActivity.this.startActivityForResult(intent, 1);
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else if (permission.equals(StringTable.get("", ""))) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            new AlertDialog.Builder(this, R.style.CustomAlertDialog)
                    .setTitle(R.string.notifyTitle)
                    .setMessage(StringTable.get("", ""))
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();
                        }
                    })
                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(StringTable.get("", ""));
                            MainActivity.this.startActivity(intent);
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        scanButton = findViewById(R.id.btn_scan);
        scanButton.setText(getString(R.string.start_scan));
        scanButton.setText(BleManager.getInstance().getScanState() == ScanState.STATE_SCANNING ? StringTable.get("", "") : getString(R.string.start_scan));
        scanButton.setOnClickListener(this);

        testButton = findViewById(R.id.btn_bydtest);
        testButton.setOnClickListener(this);
        testButton.setVisibility(View.GONE);

        nameEdit = findViewById(R.id.et_name);
        macEdit = findViewById(R.id.et_mac);
        uuidEdit = findViewById(R.id.et_uuid);
        autoSwitch = findViewById(R.id.sw_auto);
        settingLayout = findViewById(R.id.layout_setting);
        settingText = findViewById(R.id.txt_setting);
        settingText.setOnClickListener(this);
        settingLayout.setVisibility(View.GONE);
        settingText.setText(getString(R.string.expand_search_settings));
        settingText.setVisibility(View.GONE);

        loadingImage = findViewById(R.id.img_loading);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        progressDialog = new ProgressDialog(this);

        deviceAdapter = new DeviceListAdapter(this);
        deviceAdapter.setListener(new DeviceListAdapter.DeviceActionListener() {
            @Override
            public void onConnect(BleDevice remoteDevice) {
                if (!BleManager.getInstance().isConnected(remoteDevice)) {
                    BleManager.getInstance().stopScan();
                    connectDevice(remoteDevice);
                }
            }

            @Override
            public void onDisconnect(BleDevice remoteDevice) {
                if (BleManager.getInstance().isConnected(remoteDevice)) {
                    BleManager.getInstance().disconnect(remoteDevice);
                }
            }

            @Override
            public void onDetail(BleDevice remoteDevice) {
                progressDialog.dismiss();
                deviceAdapter.removeExisting(remoteDevice);
                deviceAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(remoteDevice);
                if (BleManager.getInstance().isConnected(remoteDevice)) {
                    Intent intent = new Intent(MainActivity.this, OperationActivity.class);
                    intent.putExtra(StringTable.get("", ""), remoteDevice);
                    startActivity(intent);
                }

            }
        });
        ListView deviceListView = findViewById(R.id.list_device);
        deviceListView.setAdapter(deviceAdapter);
    }

    private void applyScanConfig() {

        String uuid_group = uuidEdit.getText().toString();
        String[] uuid_group_array = TextUtils.isEmpty(uuid_group) ? null : uuid_group.split(StringTable.get("", ""));
        UUID[] serviceUuids = null;
        if (uuid_group_array != null && uuid_group_array.length > 0) {
            serviceUuids = new UUID[uuid_group_array.length];
            for (int index = 0; index < uuid_group_array.length; ++index) {

                String real_uuid = uuid_group_array[index];
                final String[] uuidParts = real_uuid.split(StringTable.get("", ""));
                boolean is_illegal_uuid = uuidParts.length != 5;
                try {
                    serviceUuids[index] = is_illegal_uuid ? null : UUID.fromString(real_uuid);
                } catch (IllegalArgumentException illegalArgumentException) {
                    // five groups, but not a valid UUID
                    serviceUuids[index] = null;
                }
            }
        }

        String[] defaultNames = {StringTable.get("", ""), StringTable.get("", "")};
        String name = nameEdit.getText().toString();
        String[] names = TextUtils.isEmpty(name) ? defaultNames : name.split(StringTable.get("", ""));

        String mac = macEdit.getText().toString();
        boolean isAutoConnect = autoSwitch.isChecked();
        ScanConfig config = new ScanConfig.Builder()
                .setUuids(serviceUuids)
                .setNames(true, names)
                .setMac(mac)
                .setAutoConnect(isAutoConnect)
                .setTimeout(-1)
                .build();
        BleManager.getInstance().setScanConfig(config);
    }

    private void refreshDeviceList() {
        List<BleDevice> deviceList = BleManager.getInstance().getDevices();
        deviceAdapter.removeConnected();
        for (BleDevice device : deviceList) {
            deviceAdapter.addDevice(device);
        }
        deviceAdapter.notifyDataSetChanged();
    }

    private void startScanning() {
        BleManager.getInstance().startScan(new ScanListener() {
            @Override
            public void onScanStarted(boolean success) {
                deviceAdapter.removeDisconnected();
                deviceAdapter.notifyDataSetChanged();
                loadingImage.startAnimation(rotateAnimation);
                loadingImage.setVisibility(View.VISIBLE);
                scanButton.setText(getString(R.string.stop_scan));
            }

            @Override
            public void onDeviceUpdate(BleDevice remoteDevice) {
                remoteDevice.refresh();
            }

            @Override
            public void onDeviceFound(BleDevice remoteDevice) {
                deviceAdapter.addDevice(remoteDevice);
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScanStopped(List<BleDevice> results) {
                loadingImage.clearAnimation();
                loadingImage.setVisibility(View.INVISIBLE);
                scanButton.setText(getString(R.string.start_scan));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && isLocationEnabled()) {
            applyScanConfig();
            startScanning();
        }
    }

    private void connectDevice(final BleDevice remoteDevice) {
        BleManager.getInstance().connect(remoteDevice, new ConnectionListener() {

            @Override
            public void onConnecting() {
                progressDialog.show();
            }

            @Override
            public void onConnectFailed(BleDevice remoteDevice, ConnectionError error) {
                loadingImage.clearAnimation();
                loadingImage.setVisibility(View.INVISIBLE);
                scanButton.setText(getString(R.string.start_scan));
                progressDialog.dismiss();

                Toast.makeText(MainActivity.this, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onConnected(BleDevice remoteDevice, BluetoothGatt gatt, int status) {
                progressDialog.dismiss();
                deviceAdapter.addDevice(remoteDevice);
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDisconnected(boolean isActiveDisconnect, BleDevice remoteDevice, BluetoothGatt gatt, int status) {
                progressDialog.dismiss();
                deviceAdapter.removeExisting(remoteDevice);
                deviceAdapter.notifyDataSetChanged();
                if (isActiveDisconnect)
                    Toast.makeText(MainActivity.this, getString(R.string.active_disconnected), Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(MainActivity.this, getString(R.string.disconnected), Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(remoteDevice);
                }
            }
        });
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        return EnabledListenerHelper.getEnabledPackages(context).contains(context.getPackageName());
    }

    public static boolean hasPermissionGranted(Context context) {
        return PermissionChecker.check(context, StringTable.get("", "")) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    handlePermission(permissions[i]);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDeviceList();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_bydtest) {
            startActivity(new Intent(this, TestActivity.class));
        } else if (viewId == R.id.btn_scan) {
            if (scanButton.getText().equals(getString(R.string.start_scan))) {
                checkPermissions();
            } else if (scanButton.getText().equals(StringTable.get("", ""))) {
                BleManager.getInstance().stopScan();
                startMijiaService();
            }
        } else if (viewId == R.id.txt_setting) {
            if (settingLayout.getVisibility() == View.VISIBLE) {
                settingLayout.setVisibility(View.GONE);
                settingText.setText(getString(R.string.expand_search_settings));
            } else {
                settingLayout.setVisibility(View.VISIBLE);
                settingText.setText(getString(R.string.retrieve_search_settings));
            }
        }
    }

    private void startMijiaService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getApplicationContext(), MijiaBLEDataService.class));
        } else {
            startService(new Intent(getApplicationContext(), MijiaBLEDataService.class));
        }
        scanButton.setText(StringTable.get("", ""));
        Toast.makeText(this, StringTable.get("", ""), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLeScanDevice(BleDevice bleDevice) {
        deviceAdapter.addDevice(bleDevice);
        deviceAdapter.notifyDataSetChanged();
    }
}
