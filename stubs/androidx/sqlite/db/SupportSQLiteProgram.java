// Stand-in for Room's SQLite program type (Room can't be had here): the binds of a compiled program.
package androidx.sqlite.db;

import java.io.Closeable;

public interface SupportSQLiteProgram extends Closeable {
    void bindBlob(int oneBasedIndex, byte[] value);

    void bindString(int oneBasedIndex, String value);

    void bindNull(int oneBasedIndex);

    void bindDouble(int oneBasedIndex, double value);

    void bindLong(int oneBasedIndex, long value);
}
