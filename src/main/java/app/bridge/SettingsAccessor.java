package app.bridge;

import android.provider.Settings;

import com.calralix.blehelper.utils.BLEApplication;

public class SettingsAccessor {
    public static boolean putSecureInt(String name, int value) {
        return Settings.Secure.putInt(BLEApplication.getContext().getContentResolver(), name, value);
    }
}
