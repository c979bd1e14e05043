// Stand-in for Room's cursor helper (Room can't be had here).
package e0;

import android.database.Cursor;

public final class b_2 {
    private b_2() {
    }

    public static int e(Cursor cursor, String column) {
        return cursor.getColumnIndexOrThrow(column);
    }
}
