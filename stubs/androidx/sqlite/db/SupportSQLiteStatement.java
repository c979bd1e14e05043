// Stand-in for Room's SQLite statement type (Room can't be had here): a program that executes.
package androidx.sqlite.db;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    long executeInsert();

    int executeUpdateDelete();
}
