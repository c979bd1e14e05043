/*
 * Drives the JavaScript bridge's calls against Robolectric's Android, using the app's application
 * class, and checks their visible effects: preferences, toasts, started services and activities,
 * broadcasts, files, EventBus posts and component states. await and threadFailure are public
 * static helpers that wait on work running elsewhere by idling the main looper. onBundle receives
 * EventBus posts only while a test has registered the instance. Each test groups one kind of call,
 * and calls that rest on hidden strings are checked for the failure or no-op they produce.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.calralix.blehelper.service.FloatingWebViewService;
import com.calralix.blehelper.utils.BLEApplication;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import app.command.CarEvents;
import app.command.CommandDispatcher;
import artwork.CoverStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = BLEApplication.class)
public class JsBridgeTest {
    /**
     * The bridge is built on the application itself, so its effects show on the application's
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final JsBridge bridge = new JsBridge(app);
    /**
     * Set only by onBundle, so only while this instance is registered with EventBus.
     */
    private Bundle posted;

    /**
     * The application's onCreate starts a service; clearing the list first means each assertNull
     * on getNextStartedService sees only what the bridge started.
     */
    @Before
    public void skipTheMusicServiceThatTheApplicationStarts() {
        shadowOf(app).clearStartedServices();
    }

    /**
     * Waits up to about five seconds, 500 rounds of 10 ms, and idles the main looper each round so
     * posted work such as toasts can run. If done is still false at the end, the assertion fails.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Catches an exception thrown on another thread, which the call itself could never surface.
     * The default handler records the exception, call starts the work, and await waits until a
     * record exists.
     */
    public static Throwable threadFailure(Runnable call) throws InterruptedException {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure.set(e));
        call.run();
        await(() -> failure.get() != null);
        Thread.setDefaultUncaughtExceptionHandler(null);
        return failure.get();
    }

    /**
     * Subscribed to any Bundle posted on the default bus; each post overwrites the one before.
     */
    @Subscribe
    public void onBundle(Bundle bundle) {
        posted = bundle;
    }

    @Test
    public void settingsCalls() throws Exception {
        bridge.setConfig("volume", 5);
        assertEquals(5, bridge.config("volume"));
        // A config key that was never set reads as -1, and below, a deleted local reads as the
        // empty string.
        assertEquals(-1, bridge.config("unset"));
        bridge.setLocal("city", "Oslo");
        assertEquals("Oslo", bridge.local("city"));
        bridge.delLocal("city");
        assertEquals("", bridge.local("city"));
        bridge.setKeyData("KEYCODE_A", "1");
        assertEquals("1", bridge.getKeyData("KEYCODE_A"));
        // The names are hidden: "" makes the wallpaper folders (a toast) and copies the assets out (a
        // second toast), and no case of the service switch holds the hash of "".
        bridge.setConfig("", 1);
        // The toasts can arrive after the call returns, so the test waits for the count instead of
        // reading it at once.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void backupCallsStopAtHiddenNames() {
        // A hidden file name leaves FileStore the storage folder, then hidden database names stop
        // DatabaseCopier: backupConfig swallows that, restoreDB throws it.
        bridge.backupConfig("{}");
        // No toast shows that the swallowed failure is not reported to the user either.
        assertEquals(0, ShadowToast.shownToastCount());
        assertThrows(StringIndexOutOfBoundsException.class, bridge::restoreDB);
    }

    @Test
    public void taskCallsMeetHiddenSqlOnTheBridgeThread() throws Exception {
        // As the WebView calls, off the main thread: the DAO's SQL is hidden, so each call fails.
        ExecutorService javaBridge = Executors.newSingleThreadExecutor();
        // Each lambda fixes its arguments, so every call has the Runnable shape that the loop and
        // the executor need.
        Runnable[] calls = {bridge::getTaskId, bridge::getAllTasks, () -> bridge.updateAutoTask(1, "n", "t", "d", "c", 1, 2),
            () -> bridge.updateTaskEnable(1, 1), () -> bridge.deleteAutoTask(1)};
        for (Runnable call : calls) {
            Throwable e = assertThrows(ExecutionException.class, () -> javaBridge.submit(call).get()).getCause();
            assertTrue(e instanceof IllegalArgumentException);
        }
        // testActionGroup fails on another thread, so the failure reaches only the
        // uncaught-exception handler that threadFailure installs.
        assertTrue(threadFailure(() -> bridge.testActionGroup("1")) instanceof IllegalArgumentException);
    }

    @Test
    public void infoCalls() throws Exception {
        PackageManager pm = app.getPackageManager();
        // Writing to the shadow's mutable package info sets the version name that getVerName then
        // reads.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
        assertEquals("2.1", bridge.getVerName());
        // The bind data's keys are hidden: the last value, the setting under "", stays.
        PrefsStore.getInstance(app).putString("", "sn");
        assertEquals("eyIiOiJzbiJ9", bridge.getBindData()); // {"":"sn"}
        // getToken returns the same lower-case hex that UtilitiesTest expects from
        // CryptoUtils.digestHex for the same input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", bridge.getToken("abc"));
        PrefsStore.getInstance(app).putString("myVar", "1");
        assertTrue(bridge.getCustomVariables().contains("myVar"));
        // The position set on the application class comes back from getMtPosition as decimal text.
        BLEApplication.updatePosition(4200);
        assertEquals("4200", bridge.getMtPosition());
        CoverStore.setCover(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // Only the start of the returned text is compared, so the bitmap's pixels don't matter.
        assertTrue(bridge.getMediaLocalCover().startsWith("iVBORw0KGgo"));
        ComponentName nav = new ComponentName("com.nav", "com.nav.Main");
        shadowOf(pm).addActivityIfNotPresent(nav);
        // The added activity gets a MAIN and LAUNCHER filter so that it resolves as a launcher
        // activity.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(nav, launcher);
        // The app's own launcher screen is listed too.
        assertTrue(bridge.getAppInfos().contains("\"package\":\"com.nav\""));
        ComponentName tts = new ComponentName("com.tts", "com.tts.Engine");
        shadowOf(pm).addServiceIfNotPresent(tts);
        // A service with the TTS engine action becomes the first entry of getEngines, named by its
        // package.
        shadowOf(pm).addIntentFilterForService(tts, new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE));
        assertEquals("com.tts", new JSONArray(bridge.getEngines()).getJSONObject(0).getString("name"));
        Bundle climate = new Bundle();
        climate.putString("temp", "21");
        // CarEvents.record stores the bundle under its name, and getCarEventLists returns the
        // events as a JSON object keyed by that name.
        CarEvents.record("climate", climate);
        assertEquals("21", new JSONObject(bridge.getCarEventLists()).getJSONObject("climate").getString("temp"));
        // Hidden wallpaper folders: each lists the storage folder itself.
        new File(Environment.getExternalStorageDirectory(), "sea.png").createNewFile();
        // Registered only around getWallpapers, so onBundle catches the bundle posted while
        // listing.
        EventBus.getDefault().register(this);
        assertEquals("sea.png", bridge.getWallpapers());
        EventBus.getDefault().unregister(this);
        assertEquals("sea.png", posted.getString(""));
    }

    @Test
    public void actionCalls() throws Exception {
        // The toast shows at once, so the latest toast is read with no wait.
        bridge.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // The shell commands are hidden; type 4 adds the display id: the shell's answer shows.
        bridge.runAdbCmd(4);
        // Two toasts in all: the one from showToast and the shell's answer.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not found"));
        // The button names are hidden: no case holds the hash of "", nothing happens.
        bridge.sysBtnEvent("home");
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        bridge.sendCommand("AC_ON");
        // This is the first broadcast, since sysBtnEvent sent none; the command travels under
        // CommandDispatcher.EXTRA_COMMAND.
        assertEquals("AC_ON", shadowOf(app).getBroadcastIntents().get(0).getStringExtra(CommandDispatcher.EXTRA_COMMAND));
        bridge.showAppDetails("com.nav");
        // The started intent's data carries the package name as its scheme-specific part.
        assertEquals("com.nav", shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
        bridge.startNegActivity();
        assertEquals("", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        bridge.autoNaviShow(1);
        // Both calls start an intent whose FloatingWebViewService.EXTRA is 1, which that service's
        // onStartCommand reads as show.
        assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra(FloatingWebViewService.EXTRA, -1));
        bridge.autoNaviMask();
        assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra(FloatingWebViewService.EXTRA, -1));
        // Hidden path separators and request method: the download fails, and its file beside the folder goes.
        String url = "http://127.0.0.1:9/a.png";
        File image = new File(Environment.getExternalStorageDirectory() + "covers" + CryptoUtils.digestHex(url));
        // Live threads are captured before the call; each thread saveImage starts is then joined,
        // up to 5 seconds each, before the file is checked.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        bridge.saveImage(url, "covers");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(thread)) thread.join(5000);
        }
        assertFalse(image.exists());
        File theme = new File(Environment.getExternalStorageDirectory(), "theme.css");
        theme.createNewFile();
        bridge.updateThemeData();
        // The path can be recorded after the call returns, so the test waits for it.
        await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(theme.getAbsolutePath()));
        // The launcher's and icon's hidden components: one empty name.
        ComponentName hidden = new ComponentName("", "");
        bridge.switchLauncher(1);
        // 1 is COMPONENT_ENABLED_STATE_ENABLED, so switchLauncher(1) enables the component.
        assertEquals(1, app.getPackageManager().getComponentEnabledSetting(hidden));
        bridge.switchIcon(0);
        // 2 is COMPONENT_ENABLED_STATE_DISABLED, so switchIcon(0) disables the same component.
        assertEquals(2, app.getPackageManager().getComponentEnabledSetting(hidden));
    }
}
