/*
 * Adapts a framework SQLiteProgram to the androidx SupportSQLiteProgram interface by forwarding
 * each bind and close call unchanged to the wrapped program. Parameter indexes are passed through
 * as given, so they are 1-based as SQLite expects.
 */
package sqlite.binding;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Implementation d'abstraction qui delegue la liaison d'un SQLiteProgram.
 */
public class SqliteProgramBinder implements SupportSQLiteProgram {
    /**
     * Every call on this object acts on this wrapped program.
     */
    private final SQLiteProgram program;

    public SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindBlob(int oneBasedIndex, byte[] value) {
        program.bindBlob(oneBasedIndex, value);
    }

    @Override
    public void bindString(int oneBasedIndex, String value) {
        program.bindString(oneBasedIndex, value);
    }

    @Override
    public void close() {
        // Closing the adapter closes the wrapped program itself.
        program.close();
    }

    @Override
    public void bindNull(int oneBasedIndex) {
        program.bindNull(oneBasedIndex);
    }

    @Override
    public void bindDouble(int oneBasedIndex, double value) {
        program.bindDouble(oneBasedIndex, value);
    }

    @Override
    public void bindLong(int oneBasedIndex, long value) {
        program.bindLong(oneBasedIndex, value);
    }
}
