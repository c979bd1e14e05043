/*
 * Implements PageDao on a RoomDatabase using Room's adapter and statement classes. The constructor
 * builds one adapter per kind of write, each pairing SQL from StringTable with a bind method that
 * fills numbered placeholders from entity fields. The write methods run an adapter or the shared
 * delete statement inside a transaction, while the read methods acquire a RoomSQLiteQuery, run it
 * through DBUtil.query and copy cursor rows into results, releasing the cursor and statement in
 * finally. Each DAO method first asserts that it is not on the main thread.
 */
package app.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import strings.StringTable;

public final class PageDaoImpl implements PageDao {

    /**
     * Every adapter, shared statement and query in this class is bound to this database.
     */
    private final RoomDatabase __db;

    /**
     * Fills eight placeholders for a Page insert, in the order id, title, author, lang, category,
     * level, translated, updated.
     */
    private final EntityInsertionAdapter<Page> __insertionAdapterOfPage;

    /**
     * Binds only the page id, as its single placeholder.
     */
    private final EntityDeletionOrUpdateAdapter<Page> __deletionAdapterOfPage;

    /**
     * Fills the same eight placeholders as the insert adapter and then binds id again at position
     * 9.
     */
    private final EntityDeletionOrUpdateAdapter<Page> __updateAdapterOfPage;

    /**
     * Binds index at positions 1 and 3 with start between them.
     */
    private final EntityDeletionOrUpdateAdapter<Range> __updateAdapterOfRange;

    /**
     * Binds index at positions 1 and 3 with count at position 2; updateSlot runs it.
     */
    private final EntityDeletionOrUpdateAdapter<Slot> __updateAdapterOfSlot;

    /**
     * One compiled delete statement reused across deleteById calls through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * All adapters are built once here; Room calls each createQuery to get the SQL text, and bind
     * runs for every entity handled.
     */
    public PageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPage = new EntityInsertionAdapter<Page>(__db) {
            @Override
            public String createQuery() {
                return StringTable.decode("", "");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Page entity) {
                // Positions must match the placeholder order of the insert SQL; each String field
                // that is null goes in with bindNull, so its column gets SQL NULL.
                statement.bindLong(1, entity.id);
                if (entity.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.title);
                }
                if (entity.author == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.author);
                }
                if (entity.lang == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.lang);
                }
                if (entity.category == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.category);
                }
                // The int fields level and translated are widened to long by bindLong, as is the
                // long updated.
                statement.bindLong(6, entity.level);
                statement.bindLong(7, entity.translated);
                statement.bindLong(8, entity.updated);
            }
        };
        this.__deletionAdapterOfPage = new EntityDeletionOrUpdateAdapter<Page>(__db) {
            @Override
            public String createQuery() {
                return StringTable.decode("", "");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Page entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.__updateAdapterOfPage = new EntityDeletionOrUpdateAdapter<Page>(__db) {
            @Override
            public String createQuery() {
                return StringTable.decode("", "");
            }
            @Override
            public void bind(SupportSQLiteStatement statement, Page entity) {
                statement.bindLong(1, entity.id);
                if (entity.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.title);
                }
                if (entity.author == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.author);
                }
                if (entity.lang == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.lang);
                }
                if (entity.category == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.category);
                }
                statement.bindLong(6, entity.level);
                statement.bindLong(7, entity.translated);
                statement.bindLong(8, entity.updated);
                // Position 9 gets id a second time, after the eight column values.
                statement.bindLong(9, entity.id);
            }
        };
        this.__updateAdapterOfRange = new EntityDeletionOrUpdateAdapter<Range>(__db) {
            @Override
            public String createQuery() {
                return StringTable.decode("", "");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Range entity) {
                // index is bound twice, at positions 1 and 3.
                statement.bindLong(1, entity.index);
                statement.bindLong(2, entity.start);
                statement.bindLong(3, entity.index);
            }
        };
        this.__updateAdapterOfSlot = new EntityDeletionOrUpdateAdapter<Slot>(__db) {
            @Override
            public String createQuery() {
                return StringTable.decode("", "");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Slot entity) {
                // Same layout as the Range adapter: index, count, then index again.
                statement.bindLong(1, entity.index);
                statement.bindLong(2, entity.count);
                statement.bindLong(3, entity.index);
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringTable.decode("", "");
                return StringTable.decode("", "");
            }
        };
    }

    /**
     * Room asks this for type converters; none are needed because every bound field is a String or
     * a number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteById(int id) {
        __db.assertNotMainThread();
        SupportSQLiteStatement stmt = __preparedStmtOfDeleteById.acquire();
        stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(stmt);
        }
    }

    @Override
    public void updatePage(Page page) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            __updateAdapterOfPage.handle(page);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public String getTitleById(int id) {
        StringTable.decode("", "");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringTable.decode("", ""), 1);
        _statement.bindLong(1, id);
        __db.assertNotMainThread();
        // The false and null arguments ask for no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertPage(Page page) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfPage.insertAndReturnId(page);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateSlot(Slot slot) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            __updateAdapterOfSlot.handle(slot);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Page> findByName(String name) {
        StringTable.decode("", "");
        final String _sql = StringTable.decode("", "");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);

        // A null name is bound as SQL NULL rather than passed to bindString.
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }

        __db.assertNotMainThread();

        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);

        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if the result lacks any of the eight columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));

            // Sized to the row count; with no rows the caller gets an empty list, never null.
            final List<Page> _result = new ArrayList<>(_cursor.getCount());

            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while(_cursor.moveToNext()) {

                final Page _item;
                _item = new Page();
                // Only the four String columns are checked for NULL; level, translated and updated
                // are read directly.
                _item.id = _cursor.getInt(_cursorIndexOfId);

                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }

                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _item.author = null;
                } else {
                    _item.author = _cursor.getString(_cursorIndexOfAuthor);
                }

                if (_cursor.isNull(_cursorIndexOfLang)) {
                    _item.lang = null;
                } else {
                    _item.lang = _cursor.getString(_cursorIndexOfLang);
                }

                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _item.category = null;
                } else {
                    _item.category = _cursor.getString(_cursorIndexOfCategory);
                }

                _item.level = _cursor.getInt(_cursorIndexOfLevel);
                _item.translated = _cursor.getInt(_cursorIndexOfTranslated);
                _item.updated = _cursor.getLong(_cursorIndexOfUpdated);
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Page> getAll() {
        StringTable.decode("", "");
        final String _sql = StringTable.decode("", "");
        // Zero bind arguments, so nothing is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.decode("", ""));
            final List<Page> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Page _item;
                _item = new Page();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _item.author = null;
                } else {
                    _item.author = _cursor.getString(_cursorIndexOfAuthor);
                }
                if (_cursor.isNull(_cursorIndexOfLang)) {
                    _item.lang = null;
                } else {
                    _item.lang = _cursor.getString(_cursorIndexOfLang);
                }
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _item.category = null;
                } else {
                    _item.category = _cursor.getString(_cursorIndexOfCategory);
                }
                _item.level = _cursor.getInt(_cursorIndexOfLevel);
                _item.translated = _cursor.getInt(_cursorIndexOfTranslated);
                _item.updated = _cursor.getLong(_cursorIndexOfUpdated);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement here happen on both normal return and
            // exception.
            _cursor.close();
            _statement.release();
        }
    }
}
