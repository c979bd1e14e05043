/*
 * Robolectric tests drive KeyPressHandler with synthetic key presses and check the outcome of
 * each: media key events passed to AudioManager, shell output shown as a toast, or a task group
 * whose thread fails. The MediaKeys shadow captures dispatchMediaKeyEvent calls in a static list
 * instead of sending them. KeyNames answers nativeKeyCodeToString by reflection over KeyEvent's
 * KEYCODE_ constants. Time is simulated on the paused main looper: press sends a down event,
 * advances the looper by the hold time and sends an up event, and idle advances it further so the
 * handler's delayed decisions run.
 */
package input.keys;

import static app.bridge.JsBridgeTest.await;
import static app.bridge.JsBridgeTest.threadFailure;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.calralix.blehelper.utils.BLEApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowKeyEvent;
import org.robolectric.shadows.ShadowToast;

import app.bridge.PrefsStore;
import app.command.CommandDispatcher;

@RunWith(RobolectricTestRunner.class)
@Config(application = BLEApplication.class, shadows = {KeysTest.MediaKeys.class, KeysTest.KeyNames.class})
public class KeysTest {
    // Records the media keys that reach the car.
    @Implements(AudioManager.class)
    public static class MediaKeys extends ShadowAudioManager {
        /**
         * Static and never emptied by the shadow itself, so it carries over between tests; each
         * test that inspects it clears it first.
         */
        static final List<KeyEvent> sent = new ArrayList<>();

        /**
         * Replaces AudioManager's dispatch, so a forwarded key is only recorded here, in arrival
         * order.
         */
        @Implementation
        protected void dispatchMediaKeyEvent(KeyEvent event) {
            sent.add(event);
        }
    }

    // The device's key names, which Robolectric's KeyEvent lacks.
    @Implements(KeyEvent.class)
    public static class KeyNames extends ShadowKeyEvent {
        @Implementation
        protected static String nativeKeyCodeToString(int keyCode) throws IllegalAccessException {
            for (Field field : KeyEvent.class.getFields()) {
                // The constants are static ints, so getInt(null) reads them. substring(8) drops
                // the eight-character "KEYCODE_" prefix, so KEYCODE_MEDIA_NEXT maps to
                // "MEDIA_NEXT".
                if (field.getName().startsWith("KEYCODE_") && field.getInt(null) == keyCode) return field.getName().substring(8);
            }
            // A code that matches no constant gives null.
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    // JUnit builds a new test instance per test, so every test starts with a fresh handler over
    // the Robolectric application.
    private final KeyPressHandler keys = new KeyPressHandler(app);

    private static void idle(long ms) {
        // Runs every main-looper task that falls due within the span, which is how the handler's
        // delayed timers fire in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // The hold time is the simulated gap between the down and the up event.
    private void press(int keyCode, long holdMs) {
        keys.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle(holdMs);
        keys.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void singlePress() throws Exception {
        MediaKeys.sent.clear();
        press(KeyEvent.KEYCODE_MEDIA_NEXT, 50);
        // The extra 300 ms lets any pending click decision fire before the recorded events are
        // checked.
        idle(300);
        // An unbound media key comes out as a down and up pair: the first event must be the down,
        // and the second must carry the same key code.
        assertEquals(2, MediaKeys.sent.size());
        assertEquals(KeyEvent.ACTION_DOWN, MediaKeys.sent.get(0).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, MediaKeys.sent.get(1).getKeyCode());
        // An unset key goes to the shell, whose answer shows ("input" is no command here).
        press(KeyEvent.KEYCODE_A, 50);
        idle(300);
        // The shell answer arrives asynchronously, so the test waits for the toast instead of
        // checking at once.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("input"));
        // A set key runs its task group, whose hidden SQL stops the group's thread.
        PrefsStore.getInstance(app).putBackupString("KEYCODE_B", "3");
        assertTrue(threadFailure(() -> { press(KeyEvent.KEYCODE_B, 50); idle(300); }) instanceof IllegalArgumentException);
    }

    @Test
    public void doublePressRunsItsGroupAndLongPressNothing() throws Exception {
        MediaKeys.sent.clear();
        // Only the "_DB" entry is set for MEDIA_NEXT. The two clicks 100 ms apart must still end
        // in an IllegalArgumentException from threadFailure, as a bound group does in singlePress.
        PrefsStore.getInstance(app).putBackupString("KEYCODE_MEDIA_NEXT_DB", "7");
        assertTrue(threadFailure(() -> {
            press(KeyEvent.KEYCODE_MEDIA_NEXT, 50);
            idle(100);
            press(KeyEvent.KEYCODE_MEDIA_NEXT, 50);
            idle(1000);
        }) instanceof IllegalArgumentException);
        // Another key's click, still pending, neither fires nor splits the double press that follows.
        assertTrue(threadFailure(() -> {
            // A PREVIOUS click is left pending 100 ms before the NEXT pair. The NEXT pair, 50 ms
            // apart with the second held 150 ms, must still count as a double press.
            press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 50);
            idle(100);
            press(KeyEvent.KEYCODE_MEDIA_NEXT, 50);
            idle(50);
            press(KeyEvent.KEYCODE_MEDIA_NEXT, 150);
            idle(1000);
        }) instanceof IllegalArgumentException);
        // A 1000 ms hold of MEDIA_NEXT is a long press.
        press(KeyEvent.KEYCODE_MEDIA_NEXT, 1000);
        idle(1000);
        // The list was last cleared at the start of this test, so this also proves that neither
        // the pending PREVIOUS click nor any of the NEXT presses was forwarded as a media key.
        assertTrue(MediaKeys.sent.isEmpty());
    }

    @Test
    public void keyActions() {
        // With CAR_AVC_MODE set to "1", the two volume keys resolve to these button ids; a key
        // with no mapping gives null.
        PrefsStore.getInstance(app).putString("CAR_AVC_MODE", "1");
        assertEquals("com.byd.avc:id/hc_front_wide_2d_button", KeyActions.resolveButtonId("KEYCODE_AUTO_VOLUME_UP"));
        assertEquals("com.byd.avc:id/hc_back_2d_button", KeyActions.resolveButtonId("KEYCODE_AUTO_VOLUME_DOWN"));
        assertNull(KeyActions.resolveButtonId("KEYCODE_A"));
        KeyActions.dispatchAcCommand("KEYCODE_A");
        // A key with no AC mapping sends no broadcast at all.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        KeyActions.dispatchAcCommand("KEYCODE_MEDIA_NEXT");
        // A mapped key sends one broadcast whose EXTRA_COMMAND holds the command name and value
        // joined by "|".
        assertEquals("AC_WIND_LEVEL_SET|10002", shadowOf(app).getBroadcastIntents().get(0).getStringExtra(CommandDispatcher.EXTRA_COMMAND));
    }
}
