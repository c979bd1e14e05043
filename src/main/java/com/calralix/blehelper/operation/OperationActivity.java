/*
 * Finds the device among the launching intent's extras by its type rather than by a key, then
 * fills the name and mac views. The disconnect button disconnects it through the BleManager
 * singleton and closes the screen.
 */
package com.calralix.blehelper.operation;

import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import com.calralix.blehelper.R;

import data.BleDevice;

import manager.BleManager;

/**
 * A connected device: its name and mac, and a button that disconnects it.
 */
public class OperationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation);
        BleDevice found = null;
        Bundle extras = getIntent().getExtras();
        // Every extra is checked; when several hold a BleDevice, the last one visited wins, so the
        // key set's order decides which device is used.
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof BleDevice) {
                found = (BleDevice) extras.get(key);
            }
        }
        final BleDevice device = found;
        ((TextView) findViewById(R.id.txt_name)).setText(device.getName());
        ((TextView) findViewById(R.id.txt_mac)).setText(device.getMac());
        findViewById(R.id.btn_disconnect).setOnClickListener(v -> {
            BleManager.getInstance().disconnect(device);
            finish();
        });
    }
}
