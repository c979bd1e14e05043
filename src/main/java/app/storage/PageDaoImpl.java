package app.storage;

import android.database.Cursor;

import androidx.room.f0_2;

import c0.g_2;
import c0.k_2;
import c0.l_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import strings.StringTable;

public final class PageDaoImpl implements PageDao {

    private final f0_2 __db;

    private final g_2<Page> __insertionAdapterOfPage;

    private final c0.f_2<Page> __deletionAdapterOfPage;

    private final c0.f_2<Page> __updateAdapterOfPage;

    private final c0.f_2<Range> __updateAdapterOfRange_1;

    private final c0.f_2<Slot> __updateAdapterOfSlot;

    private final l_2 __preparedStmtOfDeleteById;

    public PageDaoImpl(f0_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfPage = new g_2<Page>(__db) {
            @Override
            public String d() {
                return StringTable.decode("", "");
            }

            @Override
            public void g(f0.f_2 statement, Page entity) {
                statement.x(1, entity.id);
                if (entity.title == null) {
                    statement.d(2);
                } else {
                    statement.b(2, entity.title);
                }
                if (entity.author == null) {
                    statement.d(3);
                } else {
                    statement.b(3, entity.author);
                }
                if (entity.lang == null) {
                    statement.d(4);
                } else {
                    statement.b(4, entity.lang);
                }
                if (entity.category == null) {
                    statement.d(5);
                } else {
                    statement.b(5, entity.category);
                }
                statement.x(6, entity.level);
                statement.x(7, entity.translated);
                statement.x(8, entity.updated);
            }
        };
        this.__deletionAdapterOfPage = new c0.f_2<Page>(__db) {
            @Override
            public String d() {
                return StringTable.decode("", "");
            }

            @Override
            public void g(f0.f_2 statement, Page entity) {
                statement.x(1, entity.id);
            }
        };
        this.__updateAdapterOfPage = new c0.f_2<Page>(__db) {
            @Override
            public String d() {
                return StringTable.decode("", "");
            }
            @Override
            public void g(f0.f_2 statement, Page entity) {
                statement.x(1, entity.id);
                if (entity.title == null) {
                    statement.d(2);
                } else {
                    statement.b(2, entity.title);
                }
                if (entity.author == null) {
                    statement.d(3);
                } else {
                    statement.b(3, entity.author);
                }
                if (entity.lang == null) {
                    statement.d(4);
                } else {
                    statement.b(4, entity.lang);
                }
                if (entity.category == null) {
                    statement.d(5);
                } else {
                    statement.b(5, entity.category);
                }
                statement.x(6, entity.level);
                statement.x(7, entity.translated);
                statement.x(8, entity.updated);
                statement.x(9, entity.id);
            }
        };
        this.__updateAdapterOfRange_1 = new c0.f_2<Range>(__db) {
            @Override
            public String d() {
                return StringTable.decode("", "");
            }

            @Override
            public void g(f0.f_2 statement, Range entity) {
                statement.x(1, entity.index);
                statement.x(2, entity.start);
                statement.x(3, entity.index);
            }
        };
        this.__updateAdapterOfSlot = new c0.f_2<Slot>(__db) {
            @Override
            public String d() {
                return StringTable.decode("", "");
            }

            @Override
            public void g(f0.f_2 statement, Slot entity) {
                statement.x(1, entity.index);
                statement.x(2, entity.count);
                statement.x(3, entity.index);
            }
        };
        this.__preparedStmtOfDeleteById = new l_2(__db) {
            @Override
            public String d() {
                StringTable.decode("", "");
                return StringTable.decode("", "");
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteById(int id) {
        __db.d();
        f0.f_2 stmt = __preparedStmtOfDeleteById.a();
        stmt.x(1, id);
        __db.e();
        try {
            stmt.o();
            __db.y();
        } finally {
            __db.i();
            __preparedStmtOfDeleteById.f(stmt);
        }
    }

    @Override
    public void updatePage(Page page) {
        __db.d();
        __db.e();
        try {
            __updateAdapterOfPage.h(page);
            __db.y();
        } finally {
            __db.i();
        }
    }

    @Override
    public String getTitleById(int id) {
        StringTable.decode("", "");
        final k_2 _statement = k_2.H(StringTable.decode("", ""), 1);
        _statement.x(1, id);
        __db.d();
        final Cursor _cursor = e0.c_2.b(__db, _statement, false, null);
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
            _statement.K();
        }
    }

    @Override
    public long insertPage(Page page) {
        __db.d();
        __db.e();
        try {
            long _result = __insertionAdapterOfPage.h(page);
            __db.y();
            return _result;
        } finally {
            __db.i();
        }
    }

    @Override
    public void insertSlot(Slot slot) {
        __db.d();
        __db.e();
        try {
            __updateAdapterOfSlot.h(slot);
            __db.y();
        } finally {
            __db.i();
        }
    }

    @Override
    public List<Page> findByName(String name) {
        StringTable.decode("", "");
        final String _sql = StringTable.decode("", "");
        final k_2 _statement = k_2.H(_sql, 1);

        if (name == null) {
            _statement.d(1);
        } else {
            _statement.b(1, name);
        }

        __db.d();

        final Cursor _cursor = e0.c_2.b(__db, _statement, false, null);

        try {
            final int _cursorIndexOfId = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfTitle = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfAuthor = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfLang_1 = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfCategory_2 = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfLevel = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfTranslated = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfUpdated = e0.b_2.e(_cursor, StringTable.decode("", ""));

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

                if (_cursor.isNull(_cursorIndexOfLang_1)) {
                    _item.lang = null;
                } else {
                    _item.lang = _cursor.getString(_cursorIndexOfLang_1);
                }

                if (_cursor.isNull(_cursorIndexOfCategory_2)) {
                    _item.category = null;
                } else {
                    _item.category = _cursor.getString(_cursorIndexOfCategory_2);
                }

                _item.level = _cursor.getInt(_cursorIndexOfLevel);
                _item.translated = _cursor.getInt(_cursorIndexOfTranslated);
                _item.updated = _cursor.getLong(_cursorIndexOfUpdated);
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.K();
        }
    }

    @Override
    public List<Page> getAll() {
        StringTable.decode("", "");
        final String _sql = StringTable.decode("", "");
        final k_2 _statement = k_2.H(_sql, 0);
        __db.d();
        final Cursor _cursor = e0.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfTitle = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfAuthor = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfLang_1 = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfCategory_2 = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfLevel = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfTranslated = e0.b_2.e(_cursor, StringTable.decode("", ""));
            final int _cursorIndexOfUpdated = e0.b_2.e(_cursor, StringTable.decode("", ""));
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
                if (_cursor.isNull(_cursorIndexOfLang_1)) {
                    _item.lang = null;
                } else {
                    _item.lang = _cursor.getString(_cursorIndexOfLang_1);
                }
                if (_cursor.isNull(_cursorIndexOfCategory_2)) {
                    _item.category = null;
                } else {
                    _item.category = _cursor.getString(_cursorIndexOfCategory_2);
                }
                _item.level = _cursor.getInt(_cursorIndexOfLevel);
                _item.translated = _cursor.getInt(_cursorIndexOfTranslated);
                _item.updated = _cursor.getLong(_cursorIndexOfUpdated);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.K();
        }
    }
}
