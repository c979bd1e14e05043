// Stand-in for androidx.core's ActivityCompat permission request (androidx.core can't be had here): hands on to the framework.
package compat;

import android.app.Activity;

public class PermissionRequester {
    /**
     * Skips ActivityCompat's check that throws on a null or empty permission.
     */
    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
