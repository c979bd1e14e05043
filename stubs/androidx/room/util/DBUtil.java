// Stand-in for Room's query helper (Room can't be had here).
package androidx.room.util;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class DBUtil {
    private DBUtil() {
    }

    public static Cursor query(RoomDatabase db, RoomSQLiteQuery query, boolean maybeCopy, CancellationSignal signal) {
        // Ignores maybeCopy and the cancellation signal, both of which Room's query uses.
        return db.query(query);
    }
}
