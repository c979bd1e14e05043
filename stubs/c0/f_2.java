// Stand-in for Room's update and delete adapter (Room can't be had here).
package c0;

import androidx.room.f0_2;

public abstract class f_2<T> extends l_2 {
    public f_2(f0_2 db) {
        super(db);
    }

    public abstract void g(f0.f_2 statement, T entity);

    public final int h(T entity) {
        f0.f_2 statement = a();
        try {
            g(statement, entity);
            return statement.o();
        } finally {
            f(statement);
        }
    }
}
