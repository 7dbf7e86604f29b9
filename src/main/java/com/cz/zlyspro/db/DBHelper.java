/*
 * Stores string settings, such as the access token, as name/value rows in one SQLite table named
 * config, through a per-application singleton. add overwrites any row that has the same name
 * because of the primary key. getConfig turns a missing row or a null value into an empty string,
 * so callers never receive null, and delete removes the row.
 */
package com.cz.zlyspro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper instance;
    private final Context app;

    private DBHelper(Context app) {
        super(app, "zlyspro.db", null, 1);
        this.app = app;
    }

    public static synchronized DBHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A helper is kept only for the Application it was built with; a different application
        // context gets a new helper on the same database file.
        if (instance == null || instance.app != app) {
            instance = new DBHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE config (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getConfig(String name) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT value FROM config WHERE name = ?", new String[]{name})) {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }

    public void add(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // CONFLICT_REPLACE turns a second add of the same name into an update instead of a
        // constraint error.
        getWritableDatabase().insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String name) {
        getWritableDatabase().delete("config", "name = ?", new String[]{name});
    }
}
