// Stand-in for Room's cursor helper (Room can't be had here).
package androidx.room.util;

import android.database.Cursor;

public final class CursorUtil {
    private CursorUtil() {
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String column) {
        // Looks the column up only by the exact name, unlike Room, which also tries it in
        // backticks.
        return cursor.getColumnIndexOrThrow(column);
    }
}
