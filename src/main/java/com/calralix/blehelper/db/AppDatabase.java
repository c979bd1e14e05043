/*
 * Opens a SQLite file through SQLiteOpenHelper and wraps its writable connection for the Page DAO.
 * getInstance hands out one instance per application context, and onCreate builds the Page table
 * the first time the file is created.
 */
package com.calralix.blehelper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.room.RoomDatabase;

import app.storage.PageDao;
import app.storage.PageDaoImpl;

/**
 * The app's database: one per process, holding the Page table.
 */
public class AppDatabase extends SQLiteOpenHelper {
    private static AppDatabase instance;

    private final Context context;
    private final PageDao dao;

    private AppDatabase(Context context) {
        super(context, "blehelper.db", null, 1);
        this.context = context;
        // getWritableDatabase runs here, in the constructor, so onCreate and its CREATE TABLE have
        // run before the DAO gets the connection. The file is therefore opened as soon as
        // getInstance first builds an instance.
        dao = new PageDaoImpl(new RoomDatabase(getWritableDatabase(), false));
    }

    public static synchronized AppDatabase getInstance(Context context) {
        // Comparing against the application context, not the caller's, lets every activity or
        // service share one instance.
        Context app = context.getApplicationContext();
        // One per application: a new one only when the application itself is new.
        if (instance == null || instance.context != app) {
            instance = new AppDatabase(app);
        }
        return instance;
    }

    public PageDao getDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Page (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT, author TEXT,"
                + " lang TEXT, category TEXT, level INTEGER NOT NULL, translated INTEGER NOT NULL,"
                + " updated INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
