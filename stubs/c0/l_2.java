// Stand-in for Room's shared SQL statement (Room can't be had here): one compiled statement, reused.
package c0;

import androidx.room.f0_2;

import f0.f_2;

public abstract class l_2 {
    private final f0_2 db;
    private f_2 statement;
    private boolean inUse;

    public l_2(f0_2 db) {
        this.db = db;
    }

    public abstract String d();

    public synchronized f_2 a() {
        db.d();
        if (inUse) {
            return db.compileStatement(d());
        }
        inUse = true;
        if (statement == null) {
            statement = db.compileStatement(d());
        }
        return statement;
    }

    public synchronized void f(f_2 released) {
        if (released == statement) {
            inUse = false;
        }
    }
}
