// Stand-in for Room's query helper (Room can't be had here).
package e0;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.f0_2;

import c0.k_2;

public final class c_2 {
    private c_2() {
    }

    public static Cursor b(f0_2 db, k_2 query, boolean maybeCopy, CancellationSignal signal) {
        return db.query(query);
    }
}
