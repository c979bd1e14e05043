// Stand-in for Room's shared SQL statement (Room can't be had here): one compiled statement, reused.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class SharedSQLiteStatement {
    private final RoomDatabase db;
    private SupportSQLiteStatement statement;
    private boolean inUse;

    public SharedSQLiteStatement(RoomDatabase db) {
        this.db = db;
    }

    public abstract String createQuery();

    public synchronized SupportSQLiteStatement acquire() {
        db.assertNotMainThread();
        if (inUse) {
            return db.compileStatement(createQuery());
        }
        inUse = true;
        if (statement == null) {
            statement = db.compileStatement(createQuery());
        }
        return statement;
    }

    public synchronized void release(SupportSQLiteStatement released) {
        if (released == statement) {
            inUse = false;
        }
    }
}
