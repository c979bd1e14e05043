/*
 * Exercises ActionPluginActivity, which assembles an action bundle from chosen options and hands
 * it back as its activity result, plus two event edit screens that finish at once. Each test opens
 * the activity with a given intent and makes its own tagged CheckBox to stand for an option. It
 * then opens the option or input dialog for that box and presses the positive button through
 * confirm. Finally it reads txt_value, the box's checked state, toasts and the result the activity
 * set.
 */
package com.calralix.blehelper.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.bridge.ActionBundleCodec;
import app.bridge.PluginSupport;

import com.calralix.blehelper.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionPluginActivityTest {
    private ActionPluginActivity open(Intent intent) {
        return Robolectric.buildActivity(ActionPluginActivity.class, intent).setup().get();
    }

    /**
     * The tag becomes the chosen value and the text the display name, which is why "mode" and
     * "Mode" come back in the result.
     */
    private CheckBox box(Activity activity, String tag) {
        CheckBox box = new CheckBox(activity);
        box.setTag(tag);
        box.setText("Mode");
        return box;
    }

    private void confirm() {
        // Idling after the click lets the dialog's posted handlers run before the assertions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String value(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_value)).getText().toString();
    }

    @Test
    public void opensWithASavedBundleThatTheHiddenKeysDoNotRestore() {
        // createBundle takes the value and the display text; an int "level" is added on top.
        Bundle saved = ActionBundleCodec.createBundle("mode", "Mode");
        saved.putInt("level", 3);
        ActionPluginActivity activity = open(new Intent().putExtra("", saved));
        assertNotNull(activity.getActionBar());
        assertEquals("3", activity.getIntent().getBundleExtra("").getString("level"));
        assertEquals("", value(activity));
        // Restoring from both the bundle and its serialized form still leaves txt_value empty.
        activity.restoreState(saved, ActionBundleCodec.serialize(saved));
        assertEquals("", value(activity));
    }

    @Test
    public void choosingAnOptionSetsTheValueAndBackPressHandsItBack() throws Exception {
        ActionPluginActivity activity = open(new Intent()
                .putExtra(PluginSupport.EXTRA_VARIABLE_KEYS_SUPPORTED, true)
                .putExtra(PluginSupport.EXTRA_WAITS_FOR_RESULT, true));
        CheckBox box = box(activity, "mode");
        activity.showOptionDialog(box);
        // Picks the first item; confirm then presses OK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        confirm();
        assertTrue(box.isChecked());
        assertEquals("Mode", value(activity)); // the separators and the items' names are hidden
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // With a choice made, back press finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        // 7000 is the timeout the activity writes into its result.
        assertEquals(7000, data.getIntExtra(PluginSupport.EXTRA_TIMEOUT, 0));
        // the bundle and its serialized form go under the same hidden key: the serialized form is what stays
        JSONObject result = new JSONObject(data.getStringExtra(""));
        assertEquals("mode", result.getString(ActionBundleCodec.KEY_VALUE));
        assertEquals("Mode", result.getString(ActionBundleCodec.KEY_DISPLAY));
        // The opening intent set EXTRA_VARIABLE_KEYS_SUPPORTED, and the result carries
        // EXTRA_VARIABLE_KEYS.
        assertTrue(result.has(PluginSupport.EXTRA_VARIABLE_KEYS));
    }

    @Test
    public void confirmingWithNoChoiceRefusesWithAToast() {
        ActionPluginActivity activity = open(new Intent());
        CheckBox box = box(activity, "mode");
        activity.showOptionDialog(box);
        confirm();
        // OK with no item picked shows exactly one toast and leaves the box unchecked.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(box.isChecked());
        assertEquals("", value(activity));
    }

    @Test
    public void inputDialogRefusesAnEmptyInputAndSetsAValue() {
        ActionPluginActivity activity = open(new Intent());
        // the hint's resource name is hidden: the tag names a string resource in full
        CheckBox box = box(activity, "android:string/ok");
        activity.showInputDialog(box);
        // Confirming an empty input is refused with a toast, and the box stays unchecked.
        confirm();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(box.isChecked());
        activity.showInputDialog(box);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("30");
        confirm();
        assertTrue(box.isChecked());
        assertEquals("Mode30", value(activity));
    }

    @Test
    public void backPressWithNothingChosenRefusesAndStays() {
        ActionPluginActivity activity = open(new Intent());
        activity.onBackPressed();
        assertEquals(1, ShadowToast.shownToastCount());
        // With nothing chosen the activity stays open, and its result remains RESULT_CANCELED.
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void eventEditScreensReturnTheirBundle() {
        for (Class<? extends Activity> screen : List.of(EventEditActivity.class, EventEditMusicActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Each screen finishes during setup with RESULT_OK and a bundle whose KEY_VALUE is its
            // own simple class name.
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Bundle bundle = shadowOf(activity).getResultIntent().getBundleExtra(PluginSupport.EXTRA_BUNDLE);
            assertEquals(screen.getSimpleName(), bundle.getString(ActionBundleCodec.KEY_VALUE));
        }
    }
}
