/*
 * A Robolectric test of SqliteStatementBinder over an in-memory SQLite database, from
 * SQLiteDatabase.create(null). One row is inserted through every bind kind, read back with a raw
 * query, updated and then targeted by a delete.
 */
package sqlite.binding;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindersTest {
    @Test
    public void bindsEveryKindAndExecutesInsertUpdateAndDelete() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (id INTEGER PRIMARY KEY, s TEXT, d REAL, b BLOB, n TEXT)");

        SqliteStatementBinder insert = new SqliteStatementBinder(
                db.compileStatement("INSERT INTO t (id, s, d, b, n) VALUES (?, ?, ?, ?, ?)"));
        insert.bindLong(1, 7);
        insert.bindString(2, "seven");
        insert.bindDouble(3, 7.5);
        insert.bindBlob(4, new byte[] {1, 2});
        insert.bindNull(5);
        // id is an INTEGER PRIMARY KEY, so the bound 7 becomes the rowid that executeInsert
        // returns.
        assertEquals(7, insert.executeInsert());
        insert.close();

        Cursor c = db.rawQuery("SELECT s, d, b, n FROM t WHERE id = 7", null);
        assertTrue(c.moveToFirst());
        assertEquals("seven", c.getString(0));
        assertEquals(7.5, c.getDouble(1), 0);
        assertArrayEquals(new byte[] {1, 2}, c.getBlob(2));
        assertTrue(c.isNull(3));
        c.close();

        SqliteStatementBinder update = new SqliteStatementBinder(db.compileStatement("UPDATE t SET s = ?"));
        update.bindString(1, "eight");
        // The UPDATE has no WHERE clause, so it changes the table's single row.
        assertEquals(1, update.executeUpdateDelete());
        SqliteStatementBinder delete = new SqliteStatementBinder(db.compileStatement("DELETE FROM t WHERE id = ?"));
        delete.bindLong(1, 8);
        // No row has id 8, since the row keeps id 7, so the delete reports zero rows.
        assertEquals(0, delete.executeUpdateDelete());
        db.close();
    }
}
