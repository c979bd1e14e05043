/*
 * Prints, in order, the application class, each service the application started, and the activity
 * that resolves the launcher intent. It then prints the started MainActivity's visible view tree,
 * depth first and indented by level, followed by its toolbar's menu titles.
 */
package com.calralix.blehelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here: Robolectric plays Android, creates the application from the manifest and
 * opens the launcher's screen, MainActivity, as Android would, then prints what it shows. Run by the
 * "start" profile: mvn -B -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent started;
        // getNextStartedService removes each intent it returns, so the loop drains the queue and
        // ends on null.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("Started service: " + started.getComponent().getClassName());
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Launcher: " + RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        // setup drives create, start and resume.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Idling the main looper then runs whatever the screen posted, so the printed tree is
        // complete.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content), "  ");
        // The screen's toolbar must be the platform android.widget.Toolbar, or this cast throws.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  menu item \"" + menu.getItem(i).getTitle() + "\"");
        }
    }

    private static void print(View view, String indent) {
        // Both INVISIBLE and GONE views are skipped along with all of their children.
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
        // A toolbar's children are not walked: its title is already on its line, and its menu
        // prints at the end.
        if (view instanceof ViewGroup && !(view instanceof Toolbar)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
