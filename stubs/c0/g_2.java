// Stand-in for Room's insertion adapter (Room can't be had here).
package c0;

import androidx.room.f0_2;

import f0.f_2;

public abstract class g_2<T> extends l_2 {
    public g_2(f0_2 db) {
        super(db);
    }

    public abstract void g(f_2 statement, T entity);

    public final long h(T entity) {
        f_2 statement = a();
        try {
            g(statement, entity);
            return statement.F();
        } finally {
            f(statement);
        }
    }
}
