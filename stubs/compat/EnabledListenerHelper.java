// Stand-in for androidx.core's NotificationManagerCompat listener lookup (androidx.core can't be had here): reads Settings.Secure.
package compat;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class EnabledListenerHelper {
    public static Set<String> getEnabledPackages(Context context) {
        Set<String> packages = new HashSet<>();
        String listeners = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_NOTIFICATION_LISTENERS);
        for (String name : TextUtils.isEmpty(listeners) ? new String[0] : listeners.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null) {
                packages.add(component.getPackageName());
            }
        }
        return packages;
    }
}
