package app.bridge;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import strings.StringTable;

public class MediaKeyController {
    private final AudioManager audioManager;

    private MediaKeyController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static MediaKeyController getInstance(Context context) {
        return new MediaKeyController(context.getApplicationContext());
    }

    public void sendMediaKey(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_MEDIA_" + name);
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    public String getReflectedString() {
        String source = SystemProp.get(StringTable.decode("", ""));
        return source == null || source.isEmpty() ? null : source;
    }
}
