/*
 * Tests the bridge package's helpers one at a time under Robolectric with the app's application
 * class: PrefsStore, CryptoUtils, FileStore, StorageManager, NetworkHelper, PacketParser,
 * UsageMonitor, ActivityTracker and CheckBoxUtils. Files go to Robolectric's external storage and
 * cache folders, and asynchronous work is waited for by sleeping and idling the main looper.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import com.calralix.blehelper.utils.BLEApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BLEApplication.class)
public class UtilitiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void prefsStoreKeepsMainAndBackupApartWithDefaultsAndANullContext() {
        PrefsStore prefs = PrefsStore.getInstance(null);
        // getInstance takes a null context and returns the same instance as it does for the
        // application context.
        assertSame(prefs, PrefsStore.getInstance(context));
        // An unset key reads as the empty string from either store, getIntValue gives 0, and
        // getInt gives the caller's default.
        assertEquals("", prefs.getMainString("a"));
        assertEquals("", prefs.getBackupString("a"));
        assertEquals(0, prefs.getIntValue("n"));
        assertEquals(5, prefs.getInt("n", 5));
        prefs.putString("a", "main");
        prefs.putBackupString("a", "backup");
        prefs.putInt("n", 3);
        assertEquals("main", prefs.getMainString("a"));
        assertEquals("backup", prefs.getBackupString("a"));
        assertEquals(3, prefs.getInt("n", 5));
        // Main holds a and n, two values, while backup holds only a, so the two stores are kept
        // apart.
        assertEquals(2, prefs.getMainValues().size());
        assertEquals(1, prefs.getBackupValues().size());
        // remove clears the key from main only; the backup copy stays.
        prefs.remove("a");
        assertEquals("", prefs.getMainString("a"));
        assertEquals("backup", prefs.getBackupString("a"));
    }

    @Test
    public void digestHexIsLowerCaseMd5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.digestHex("abc"));
    }

    @Test
    public void fileStoreWritesAndReadsBelowExternalStorage() {
        FileStore store = FileStore.getInstance();
        // A missing file reads as the empty string with a last-modified time of 0, and no
        // exception is thrown.
        assertEquals("", store.readFile("cache/none.txt"));
        assertEquals(0, store.getLastModified("cache/none.txt"));
        // writeFile takes the text, a folder relative to external storage and a file name; reading
        // uses the folder and name joined.
        store.writeFile("text", "cache/", "a.txt");
        assertEquals("text", store.readFile("cache/a.txt"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "cache/a.txt").isFile());
        assertTrue(store.getLastModified("cache/a.txt") > 0);
    }

    @Test
    public void storageManagerCopiesAssetsAndClearsTheCache() throws Exception {
        StorageManager manager = StorageManager.getInstance(context);
        // Results are collected in order, so index n holds the outcome of the n-th copy.
        final List<String> results = new ArrayList<>();
        StorageManager.SCopyListener listener = new StorageManager.SCopyListener() {
            @Override public void onSuccess() { results.add("ok"); }

            @Override public void onError(String errorMsg) { results.add("error"); }
        };
        // The app has no assets of its own here; the framework's, which every app's AssetManager
        // also holds, serve as the file and the folder.
        String[][] copies = {{"geoid_map/README.md", "out/README.md"}, {"geoid_map", "out/geoid"}, {"none.txt", "out/none"}};
        for (int n = 0; n < copies.length; n++) {
            manager.copyAssetsAsync(copies[n][0], copies[n][1]).setListener(listener);
            // Waits up to 100 rounds of 20 ms, about two seconds, for the n-th result, idling the
            // main looper so posted callbacks run.
            for (int i = 0; i < 100 && results.size() <= n; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The missing asset calls onError, not onSuccess.
        assertEquals(Arrays.asList("ok", "ok", "error"), results);
        File out = new File(Environment.getExternalStorageDirectory(), "out");
        String[] copied = new File(out, "geoid").list();
        Arrays.sort(copied);
        assertArrayEquals(context.getAssets().list("geoid_map"), copied);
        // The file copied alone and the same file copied within the folder have equal bytes, and
        // the next line rules out both being empty.
        assertArrayEquals(Files.readAllBytes(new File(out, "README.md").toPath()),
                Files.readAllBytes(new File(out, "geoid/README.md").toPath()));
        assertTrue(new File(out, "README.md").length() > 0);

        // A nested folder with a file in it checks that clearCache removes folders too, leaving
        // the cache folder empty.
        new File(context.getCacheDir(), "dir").mkdirs();
        new File(context.getCacheDir(), "dir/c.txt").createNewFile();
        manager.clearCache();
        assertEquals(0, context.getCacheDir().listFiles().length);
    }

    @Test
    public void fetchTextMeetsTheHiddenRequestMethodAndSendsNothing() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress; a
        // backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("hi".getBytes());
            exchange.close();
        });
        server.start();
        try {
            // The request method is a hidden string (""), which HttpURLConnection refuses.
            assertEquals("", NetworkHelper.fetchText("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
            // Zero hits shows that no request reached the server, so the empty result is not the
            // server's answer.
            assertEquals(0, hits.get());
        } finally {
            // Stopping in finally with no delay frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void packetParserHexAndRecords() throws Exception {
        // The zero pad is a hidden string (""), so single digits stay unpadded.
        assertEquals("aff10", PacketParser.toHex(new byte[] {0x0a, (byte) 0xff, 0x10}));
        // Whole two-character pairs are reversed, not single characters: a1b2c3d4 becomes
        // d4c3b2a1.
        assertEquals("d4c3b2a1", PacketParser.reverseHexPairs("a1b2c3d4"));
        // A 44-character record of zeros with 2a at positions 32 and 33; hex 2a is 42, the value
        // expected back.
        char[] record = new char[44];
        Arrays.fill(record, '0');
        record[32] = '2';
        record[33] = 'a';
        // Every marker and key is hidden (""): each marker matches, and each value lands under the
        // one key "", the last (the brightness byte) staying.
        JSONObject parsed = PacketParser.parsePacket(new String(record));
        assertEquals(1, parsed.length());
        assertEquals(42, parsed.getInt(""));
    }

    @Test
    public void startComponentStartsTheNamedActivity() {
        // startComponent starts an activity by explicit package and class name.
        UsageMonitor.getInstance(context).startComponent("com.example.car", "com.example.car.Main");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.car.Main", started.getComponent().getClassName());
        assertEquals("com.example.car", started.getComponent().getPackageName());
    }

    @Test
    public void activityTrackerFollowsResumeAndPause() {
        // setup takes the activity to resumed, so the tracker reports foreground until pause.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ActivityTracker.isForeground());
        controller.pause();
        assertFalse(ActivityTracker.isForeground());
    }

    @Test
    public void checkBoxUtilsFindsTheCheckedTagAndUnchecksAll() {
        List<CheckBox> boxes = new ArrayList<>();
        // The null-tag box and b are checked and a is not; getCheckedTag still returns b.
        for (String tag : new String[] {null, "a", "b"}) {
            CheckBox box = new CheckBox(context);
            box.setTag(tag);
            box.setChecked(!"a".equals(tag));
            boxes.add(box);
        }
        assertEquals("b", CheckBoxUtils.getCheckedTag(boxes));
        CheckBoxUtils.uncheckAll(boxes);
        // With nothing checked, getCheckedTag returns the empty string.
        assertEquals("", CheckBoxUtils.getCheckedTag(boxes));
        assertFalse(boxes.get(0).isChecked());
    }
}
