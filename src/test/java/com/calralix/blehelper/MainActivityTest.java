/*
 * Drives MainActivity and the screens it opens under Robolectric, with the shadowed Bluetooth
 * adapter enabled before each test. setUp builds and shows the activity and drains the main
 * looper; tearDown destroys it along with the BleManager singleton, so connected devices do not
 * leak into later tests. Scan results, GATT connection changes and EventBus posts are injected by
 * hand. After each injection the main looper is idled so posted UI work runs before the device
 * list, toasts, dialogs and started intents are checked.
 */
package com.calralix.blehelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import app.bridge.PluginSupport;
import app.bridge.PrefsStore;
import app.command.CommandDispatcher;

import com.calralix.blehelper.operation.AboutActivity;
import com.calralix.blehelper.operation.OperationActivity;
import com.calralix.blehelper.service.MijiaBLEDataService;

import data.BleDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import manager.BleManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowToast;

import test.TestActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Enabled before setup so the activity starts with Bluetooth on; the toast test switches
        // it off afterwards.
        shadowOf(bluetooth).setEnabled(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Runs work the activity posted during setup before any test reads its views.
        idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // BleManager is a singleton; destroying it clears devices left by the connect test.
        BleManager.getInstance().destroy();
    }

    private ListView list() {
        return main.findViewById(R.id.list_device);
    }

    /**
     * Runs every task queued on the main looper right now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BluetoothDevice sensor(String mac, String name) {
        // getRemoteDevice gives a device for the MAC, and the shadow sets the name that scan code
        // will read from it.
        BluetoothDevice device = bluetooth.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void mainScreenStartsWithToolbarMenuAndDeviceList() {
        assertNotNull(main.getSupportActionBar());
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.about));
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(main.getString(R.string.start_scan), ((TextView) main.findViewById(R.id.btn_scan)).getText());
    }

    @Test
    public void scanWithBluetoothOffRefusesWithAToast() {
        shadowOf(bluetooth).setEnabled(false);
        main.findViewById(R.id.btn_scan).performClick();
        assertEquals(main.getString(R.string.please_open_blue), ShadowToast.getTextOfLatestToast());
        // No permission was requested, so the scan stopped at the Bluetooth check.
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    // The permission and location service names are hidden (""): no permission is granted and
    // getSystemService("") gives null, so each granted permission leads to the location dialog.
    @Test
    public void scanWithBluetoothOnGoesThroughPermissionsToTheLocationDialog() {
        main.findViewById(R.id.btn_scan).performClick();
        idle();
        // Code 2 is also the requestCode handed back to onRequestPermissionsResult below.
        assertEquals(2, shadowOf(main).getNextStartedActivityForResult().requestCode); // the permission request
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{"", "", ""}, asked);
        int shown = ShadowAlertDialog.getShownDialogs().size();
        // Grant results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, so two of the three
        // permissions count as granted.
        main.onRequestPermissionsResult(2, asked, new int[]{0, -1, 0});
        // One new dialog per granted permission, counted from the number already shown.
        assertEquals(shown + 2, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.gpsNotifyMsg), shadowOf(dialog).getMessage());
        // The positive button starts an activity for result with request code 1, checked after
        // idling.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    // The service's five names are hidden (""), and the rule matches by part of the name, so every
    // named device matches and a nameless one does not. AlarmManager's name is hidden too:
    // onStartCommand has started the scan when getSystemService("") gives null.
    @Test
    public void serviceScanTurnsEachSensorIntoValuesABroadcastAndAListedDevice() throws Exception {
        ServiceController<MijiaBLEDataService> service = Robolectric.buildService(MijiaBLEDataService.class).create();
        assertThrows(NullPointerException.class, () -> service.startCommand(0, 1));
        ShadowBluetoothLeScanner scanner = shadowOf(bluetooth.getBluetoothLeScanner());
        // The scan callback is registered on another thread, so this polls for at most 500 × 10 ms
        // = 5 s before taking the first callback.
        for (int i = 0; i < 500 && scanner.getScanCallbacks().isEmpty(); i++) {
            Thread.sleep(10);
        }
        ScanCallback callback = scanner.getScanCallbacks().iterator().next();
        String[] macs = {"A4:C1:38:00:00:01", "A4:C1:38:00:00:02", "A4:C1:38:00:00:03"};
        for (int i = 0; i < 3; i++) {
            // A 24-byte advertisement: byte 0 is 23, the length of the one AD structure that
            // follows; byte 1 is its type 0xff, manufacturer-specific data; the rest is filled
            // with 0x20 except byte 16.
            byte[] record = new byte[24];
            Arrays.fill(record, (byte) 0x20);
            record[0] = 23;
            record[1] = (byte) 0xff;
            // Byte 16 is 40, 41 and 42 for the three sensors; the second sensor's 41 is the value
            // later found in prefs.
            record[16] = (byte) (40 + i);
            // The third device has a null name, so it should be dropped; RSSI -60 and timestamp 0.
            callback.onScanResult(1, new ScanResult(sensor(macs[i], i < 2 ? "sensor" + i : null), ScanRecord.parseFromBytes(record), -60, 0));
        }
        idle();
        // Only the two named sensors are listed, and item 1 is the second one.
        assertEquals(2, list().getAdapter().getCount());
        assertEquals(macs[1], ((BleDevice) list().getAdapter().getItem(1)).getMac());
        // "41" comes from the second sensor, the last one processed, because the nameless third is
        // skipped.
        assertEquals("41", PrefsStore.getInstance(app).getMainString(""));
        List<Intent> broadcasts = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        // Keeps only the broadcasts that carry the pass-through bundle, one per listed sensor.
        broadcasts.removeIf(intent -> !intent.hasExtra(PluginSupport.EXTRA_PASS_THROUGH));
        assertEquals(2, broadcasts.size());
        // The second broadcast's bundle holds a JSON object mapping "" to that sensor's MAC.
        assertEquals("{\"\":\"" + macs[1] + "\"}", broadcasts.get(1).getBundleExtra(PluginSupport.EXTRA_PASS_THROUGH).getString(""));
    }

    @Test
    public void connectThenDetailOpensTheDeviceThenDisconnect() {
        BluetoothDevice sensor = sensor("A4:C1:38:00:00:09", "sensor");
        // Posting a BleDevice on the default EventBus adds it to the list the adapter shows.
        EventBus.getDefault().post(new BleDevice(sensor, -50, new byte[0]));
        // getView builds row 0 directly, so its buttons can be clicked without a laid-out list.
        View row = list().getAdapter().getView(0, null, list());
        row.findViewById(R.id.btn_connect).performClick();
        // The shadow reports a successful connection, after which BleManager holds exactly one
        // device.
        shadowOf(sensor).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        assertEquals(1, BleManager.getInstance().getDevices().size());
        row.findViewById(R.id.btn_detail).performClick();
        // btn_detail starts OperationActivity; that same intent builds the screen, which must show
        // the device's MAC.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OperationActivity.class.getName(), detail.getComponent().getClassName());
        OperationActivity operation = Robolectric.buildActivity(OperationActivity.class, detail).setup().get();
        assertEquals("A4:C1:38:00:00:09", ((TextView) operation.findViewById(R.id.txt_mac)).getText().toString());
        operation.findViewById(R.id.btn_disconnect).performClick();
        // The disconnect closes OperationActivity, empties both BleManager and the list, and shows
        // the active-disconnected toast.
        shadowOf(sensor).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertTrue(operation.isFinishing());
        assertTrue(BleManager.getInstance().getDevices().isEmpty());
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(main.getString(R.string.active_disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsTextExpandsAndCollapsesTheSettings() {
        TextView text = main.findViewById(R.id.txt_setting);
        // Each click toggles layout_setting between VISIBLE and GONE and swaps the label text to
        // match.
        text.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_setting).getVisibility());
        assertEquals(main.getString(R.string.retrieve_search_settings), text.getText());
        text.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.layout_setting).getVisibility());
        assertEquals(main.getString(R.string.expand_search_settings), text.getText());
    }

    @Test
    public void aboutOpensTheVersion() {
        shadowOf(main).clickMenuItem(R.id.about);
        Intent about = shadowOf(main).getNextStartedActivity();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 1.0 (1)",
                ((TextView) activity.findViewById(R.id.txt_version)).getText().toString());
    }

    @Test
    public void testScreenSendsTheTypedCommand() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        ((EditText) activity.findViewById(R.id.et_command)).setText("ac_on");
        // Sending broadcasts the typed text under EXTRA_COMMAND; the newest broadcast is read, and
        // a toast must also appear.
        activity.findViewById(R.id.btn_send).performClick();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("ac_on", broadcasts.get(broadcasts.size() - 1).getStringExtra(CommandDispatcher.EXTRA_COMMAND));
        assertNotNull(ShadowToast.getLatestToast());
    }
}
