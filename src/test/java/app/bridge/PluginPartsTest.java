/*
 * Checks ActionBundleCodec, AppUtils and the PluginSupport broadcaster without opening any screen.
 * It covers bundle creation and validity, null-safe bundle equality, saving a bundle's display
 * name to preferences, and how prepare stamps an intent.
 */
package app.bridge;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;

import app.command.CarEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginPartsTest {
    @Test
    public void bundleRulesThatTheScreensAndTheMusicServiceRestOn() {
        // An empty first argument gives no bundle at all, and a null bundle is never valid.
        assertNull(ActionBundleCodec.createBundle("", "Mode"));
        assertFalse(ActionBundleCodec.isValid(null));
        Bundle bundle = ActionBundleCodec.createBundle("mode", "Mode");
        assertTrue(AppUtils.bundlesEqual(bundle, ActionBundleCodec.createBundle("mode", "Mode")));
        assertFalse(AppUtils.bundlesEqual(bundle, ActionBundleCodec.createBundle("mode", "Other")));
        // Equality is null-safe: two nulls are equal, while a bundle and a null are not.
        assertFalse(AppUtils.bundlesEqual(bundle, null));
        assertTrue(AppUtils.bundlesEqual(null, null));
        assertFalse(AppUtils.containsAny(null, new String[] {""}));
        AppUtils.saveBundle(bundle);
        // saveBundle stores the bundle's display name under KEY_DISPLAY in the main preferences.
        assertEquals("Mode", PrefsStore.getInstance(null).getMainString(ActionBundleCodec.KEY_DISPLAY));
    }

    @Test
    public void broadcasterPassesTheBundleOnKeepsItForCarEventsWithAFreshMessageId() {
        Intent intent = new Intent("");
        Bundle bundle = ActionBundleCodec.createBundle("mode", "Mode");
        PluginSupport.Broadcaster.attachBundle(intent, bundle);
        PluginSupport.Broadcaster.prepare(intent);
        String first = intent.getStringExtra(PluginSupport.EXTRA_MESSAGE_ID);
        // Each prepare writes a fresh message id, so two calls on the same intent give different
        // ids.
        PluginSupport.Broadcaster.prepare(intent);
        assertNotEquals(first, intent.getStringExtra(PluginSupport.EXTRA_MESSAGE_ID));
        // The pass-through extra is the very bundle object that was attached.
        assertSame(bundle, intent.getBundleExtra(PluginSupport.EXTRA_PASS_THROUGH));
        assertTrue(CarEvents.all().contains("Mode"));
    }
}
