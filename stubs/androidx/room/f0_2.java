// Stand-in for Room's database class (Room can't be had here), over Android's SQLiteDatabase.
package androidx.room;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import c0.k_2;
import f0.f_2;
import sqlite.binding.SqliteProgramBinder;
import sqlite.binding.SqliteStatementBinder;

public class f0_2 {
    private final SQLiteDatabase db;
    private final boolean allowMainThreadQueries;

    public f0_2(SQLiteDatabase db, boolean allowMainThreadQueries) {
        this.db = db;
        this.allowMainThreadQueries = allowMainThreadQueries;
    }

    /** Refuses database work on the main thread unless it was allowed. */
    public void d() {
        if (!allowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread");
        }
    }

    public void e() {
        db.beginTransaction();
    }

    public void y() {
        db.setTransactionSuccessful();
    }

    public void i() {
        db.endTransaction();
    }

    public f_2 compileStatement(String sql) {
        return new SqliteStatementBinder(db.compileStatement(sql));
    }

    public Cursor query(final k_2 query) {
        return db.rawQueryWithFactory((database, driver, table, program) -> {
            query.bindTo(new SqliteProgramBinder(program));
            return new android.database.sqlite.SQLiteCursor(driver, table, program);
        }, query.getSql(), null, null);
    }
}
