/*
 * Extends the program adapter so that binding and close still go through the parent. It adds the
 * insert and update/delete execution calls on the same SQLiteStatement.
 */
package sqlite.binding;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implementation d'abstraction qui delegue la liaison d'un SQLiteStatement.
 */
public class SqliteStatementBinder extends SqliteProgramBinder implements SupportSQLiteStatement {
    /**
     * This is the same object passed to super, kept here with the narrower type so the execute
     * methods can be called.
     */
    private final SQLiteStatement statement;

    public SqliteStatementBinder(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public long executeInsert() {
        // Returns the row id of the inserted row, or -1 if the insert failed.
        return statement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        // Returns the number of rows the statement changed.
        return statement.executeUpdateDelete();
    }
}
