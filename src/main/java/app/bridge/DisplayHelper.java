package app.bridge;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class DisplayHelper {
    public static int getExternalDisplayId(Context context) {
        int id = Display.DEFAULT_DISPLAY;
        for (Display display : ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays()) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY) id = display.getDisplayId();
        }
        return id;
    }
}
