/*
 * Turns four direction-style key codes into either a view resource id string or a pipe-separated
 * command string, and reads per-key settings. resolveButtonId reads the "CAR_AVC_MODE" value from
 * the main store so the up and down keys can pick a wide or a plain button variant. readSetting
 * reads from the backup store instead, and KeyPressHandler uses it to look up single and double
 * press actions. dispatchAcCommand hands its command to CommandDispatcher.
 */
package input.keys;

import app.bridge.PrefsStore;
import app.command.CommandDispatcher;

public class KeyActions {

    /** 解析方向键对应的按钮资源ID */
    public static String resolveButtonId(String keyCode) {
        String id = null;
        // The mode is read again on every call, so a changed setting takes effect without any
        // caching here.
        String mode= PrefsStore.getInstance(null).getMainString("CAR_AVC_MODE");
        switch (keyCode) {
            case "KEYCODE_AUTO_VOLUME_UP":
                // Only "1" selects the wide front id, while the down key checks "2". With mode
                // "1", up gives the wide front id but down gives the plain back id; a null mode
                // gives both plain ids.
                id = "1".equals(mode) ? "hc_front_wide_2d_button" : "hc_front_2d_button";
                break;
            case "KEYCODE_AUTO_VOLUME_DOWN":
                id = "2".equals(mode) ? "hc_back_wide_2d_button" : "hc_back_2d_button";
                break;
            case "KEYCODE_MEDIA_PREVIOUS":
                id = "hc_left_2d_button";
                break;
            case "KEYCODE_MEDIA_NEXT":
                id = "hc_right_2d_button";
                break;
            default:
                break;
        }
        // Any key outside the four cases returns null rather than a prefixed id, so callers must
        // handle null.
        return id != null ? "com.byd.avc:id/" + id : null;
    }

    public static String readSetting(String key) {
        return PrefsStore.getInstance(null).getBackupString(key);
    }

    /** 方向键映射到空调温度/风量方案动作 */
    public static void dispatchAcCommand(String keyCode) {
        // 模拟空调温度风量调整
        String cmd = null;
        // Each of the four keys maps to a fixed name|argument string; any other key leaves cmd
        // null and nothing is dispatched.
        switch (keyCode) {
            case "KEYCODE_AUTO_VOLUME_UP":
                cmd = "AC_TEMP_MAIN_SET|10002";
                break;
            case "KEYCODE_AUTO_VOLUME_DOWN":
                cmd = "AC_TEMP_MAIN_SET|10001";
                break;
            case "KEYCODE_MEDIA_PREVIOUS":
                cmd = "AC_WIND_LEVEL_SET|10001";
                break;
            case "KEYCODE_MEDIA_NEXT":
                cmd = "AC_WIND_LEVEL_SET|10002";
                break;
            default:
                break;
        }
        if (cmd != null) {
            CommandDispatcher.dispatch(cmd);
        }
    }
}
