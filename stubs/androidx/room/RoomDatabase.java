// Stand-in for Room's database class (Room can't be had here), over Android's SQLiteDatabase.
package androidx.room;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteStatement;

import sqlite.binding.SqliteProgramBinder;
import sqlite.binding.SqliteStatementBinder;

public class RoomDatabase {
    private final SQLiteDatabase db;
    private final boolean allowMainThreadQueries;

    public RoomDatabase(SQLiteDatabase db, boolean allowMainThreadQueries) {
        this.db = db;
        this.allowMainThreadQueries = allowMainThreadQueries;
    }

    /** Refuses database work on the main thread unless it was allowed. */
    public void assertNotMainThread() {
        if (!allowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread");
        }
    }

    /**
     * Room's beginTransaction, compileStatement and query call assertNotMainThread first; these
     * hand straight on to SQLiteDatabase on any thread.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return new SqliteStatementBinder(db.compileStatement(sql));
    }

    public Cursor query(final RoomSQLiteQuery query) {
        return db.rawQueryWithFactory((database, driver, table, program) -> {
            query.bindTo(new SqliteProgramBinder(program));
            return new android.database.sqlite.SQLiteCursor(driver, table, program);
        }, query.getSql(), null, null);
    }
}
