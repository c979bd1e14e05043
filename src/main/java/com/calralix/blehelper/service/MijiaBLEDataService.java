/*
 * Keeps a background BLE scan running and turns matching advertisements into stored values,
 * EventBus posts and broadcasts. onCreate sets up the shared BleManager singleton, and onDestroy
 * tears it down. Each start command installs a scan filter, restarts scanning on a worker thread
 * through listenForDevices, and queues an alarm that starts this service again five minutes later.
 * Found devices go through PacketParser; only records that parse to JSON with a decoded key are
 * acted on. Those are reported both as the BleDevice on EventBus and as a bundle broadcast through
 * EVENT_EDIT_INTENT.
 */
package com.calralix.blehelper.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import callback.ScanListener;

import data.BleDevice;

import com.calralix.blehelper.adapter.EventEditActivity;

import java.util.List;

import strings.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import app.bridge.PluginSupport;
import app.bridge.PrefsStore;
import app.bridge.PacketParser;

import manager.BleManager;

import data.ScanState;

import scan.ScanConfig;

public class MijiaBLEDataService extends Service {

    private static final String TAG = StringTable.decode("", "");
    /**
     * A single broadcast intent built once, with a decoded action and an extra naming
     * EventEditActivity. onDeviceFound attaches each new bundle to this same instance before
     * sending it.
     */
    public static final Intent EVENT_EDIT_INTENT = new Intent(StringTable.decode("", "")).putExtra(StringTable.decode("", ""), EventEditActivity.class.getName());
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Init uses the Application, not the service. Then it configures reconnect (1, 5000), a
        // connect timeout of 20000 and an operate timeout of 5000, which stay on the singleton
        // until onDestroy destroys it.
        BleManager.getInstance().init(getApplication());
        BleManager.getInstance().setLogEnabled(true).setReconnect(1,
                5000L).setConnectTimeout(20000L).setOperateTimeout(5000);

    }

    @Override
    public void onDestroy() {
        // Destroying the singleton before super ends the scanning started by this service along
        // with the service.
        BleManager.getInstance().destroy();
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String[] names = new String[]{StringTable.decode("", ""), StringTable.decode("", ""), StringTable.decode("", ""), StringTable.decode("", ""), StringTable.decode("", "")};

        // Five decoded names are passed with the flag true, and the timeout is -1. The config is
        // installed before the worker thread below calls startScan, so the new scan uses it.
        ScanConfig scanConfig = new ScanConfig.Builder()
                .setNames(true, names)
                .setTimeout(-1L)
                .build();
        BleManager.getInstance().setScanConfig(scanConfig);
        Log.i(TAG, StringTable.decode("", ""));
        // Runs on a fresh thread on every start command. A scan still running from an earlier
        // start is stopped first, so listenForDevices begins a new scan under the config just set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (BleManager.getInstance().getScanState() == ScanState.STATE_SCANNING) {
                    BleManager.getInstance().stopScan();
                }
                listenForDevices();
                Log.i(StringTable.decode("", ""), StringTable.decode("", ""));
            }
        }).start();
        AlarmManager alarmManager = (AlarmManager) getSystemService(StringTable.decode("", ""));
        // 五分钟后再次启动本服务
        int restartDelay = 60 * 5 * 1000;
        long triggerAtTime = SystemClock.elapsedRealtime() + restartDelay;
        Intent restartIntent = new Intent(this, MijiaBLEDataService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every start, so
        // cancel drops any restart still pending and only one restart alarm is queued.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, restartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        // From API 23 the alarm may fire during Doze idle. From API 19 set() is inexact, so
        // setExact keeps the delay. Older set() is exact. Example: elapsedRealtime 1000000 gives
        // triggerAtTime 1300000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void listenForDevices() {
        // Only onDeviceFound does work; the start, stop and update callbacks are empty.
        BleManager.getInstance().startScan(new ScanListener() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onScanStopped(List<BleDevice> scanResultList) {
            }

            @Override
            public void onDeviceFound(BleDevice bleDevice) {//获取蓝牙广播
                // The raw scan record is hex-encoded and parsed to JSON. Records whose JSON lacks
                // the decoded key are dropped with no output.
                JSONObject obj = PacketParser.parsePacket(PacketParser.toHex(bleDevice.getScanRecord()));
                if (obj.has(StringTable.decode("", ""))) {
                    // If a getString throws, the remaining prefs writes, the MAC entry and the
                    // EventBus post are skipped. The broadcast below still goes out with whatever
                    // obj holds.
                    try {
                        PrefsStore.getInstance(context).putString(StringTable.decode("", ""), obj.getString(StringTable.decode("", "")));
                        PrefsStore.getInstance(context).putString(StringTable.decode("", ""), obj.getString(StringTable.decode("", "")));
                        obj.put(StringTable.decode("", ""), bleDevice.getMac());
                        EventBus.getDefault().post(bleDevice);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The bundle holds the device name and the JSON text, which contains the MAC
                    // only when the try block completed.
                    Bundle b = new Bundle();
                    b.putString(StringTable.decode("", ""), bleDevice.getName());
                    b.putString(StringTable.decode("", ""), obj.toString());
                    Intent intent = EVENT_EDIT_INTENT;
                    PluginSupport.Broadcaster.attachBundle(intent, b);
                    PluginSupport.Broadcaster.prepare(intent);
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onDeviceUpdate(BleDevice bleDevice) {

            }
        });
    }
}
