// Stand-in for androidx.core's PermissionChecker (androidx.core can't be had here): hands on to the framework.
package permission;

import android.content.Context;

public class PermissionChecker {
    public static int check(Context context, String permission) {
        // No app-op check, unlike androidx.
        return context.checkSelfPermission(permission);
    }
}
