package com.calralix.blehelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import app.bridge.PluginSupport;

import com.calralix.blehelper.adapter.ActionPluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here: Robolectric plays Android, creates the application from the manifest and
 * opens the plugin action screen as a plugin host would, then prints what the screen shows and
 * what it hands back on back-press. Run by the "start" profile: mvn -B -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("Started service: " + started.getComponent().getClassName());
        }
        Intent host = new Intent(RuntimeEnvironment.getApplication(), ActionPluginActivity.class)
                .putExtra(PluginSupport.EXTRA_VARIABLE_KEYS_SUPPORTED, true)
                .putExtra(PluginSupport.EXTRA_WAITS_FOR_RESULT, true);
        Activity activity = Robolectric.buildActivity(ActionPluginActivity.class, host).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content), "  ");
        activity.onBackPressed();
        System.out.println("Back-press: " + (activity.isFinishing() ? "finishes" : "stays open")
                + ", toast: " + (ShadowToast.getLatestToast() == null ? "none" : "\"" + ShadowToast.getTextOfLatestToast() + "\""));
        int code = shadowOf(activity).getResultCode();
        System.out.println("Hands back: " + (code == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED"));
        Intent data = shadowOf(activity).getResultIntent();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                System.out.println("  extra \"" + key + "\" = " + extras.get(key));
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof Toolbar) {
            line += " title \"" + ((Toolbar) view).getTitle() + "\"";
        } else if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup && !(view instanceof Toolbar)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
