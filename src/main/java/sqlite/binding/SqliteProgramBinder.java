package sqlite.binding;

import android.database.sqlite.SQLiteProgram;

import f0.d_2;

/**
 * Implementation d'abstraction qui delegue la liaison d'un SQLiteProgram.
 */
public class SqliteProgramBinder implements d_2 {
    /**
     * Every bind call forwards directly to this program. Indices are one-based, as SQLite
     * parameters are, so the first placeholder is 1.
     */
    private final SQLiteProgram program;

    public SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void C(int oneBasedIndex, byte[] value) {
        program.bindBlob(oneBasedIndex, value);
    }

    @Override
    public void b(int oneBasedIndex, String value) {
        program.bindString(oneBasedIndex, value);
    }

    /**
     * Closing the binder also closes the wrapped program, so neither should be used afterwards.
     */
    @Override
    public void close() {
        program.close();
    }

    @Override
    public void d(int oneBasedIndex) {
        program.bindNull(oneBasedIndex);
    }

    @Override
    public void f(int oneBasedIndex, double value) {
        program.bindDouble(oneBasedIndex, value);
    }

    @Override
    public void x(int oneBasedIndex, long value) {
        program.bindLong(oneBasedIndex, value);
    }
}
