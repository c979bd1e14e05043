package sqlite.binding;

import android.database.sqlite.SQLiteStatement;

import f0.f_2;

/**
 * Implementation d'abstraction qui delegue la liaison d'un SQLiteStatement.
 */
public class SqliteStatementBinder extends SqliteProgramBinder implements f_2 {
    /**
     * Kept beside the parent's reference because only SQLiteStatement offers the execute calls.
     * Both refer to the same object.
     */
    private final SQLiteStatement statement;

    public SqliteStatementBinder(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public long F() {
        return statement.executeInsert();
    }

    @Override
    public int o() {
        return statement.executeUpdateDelete();
    }
}
