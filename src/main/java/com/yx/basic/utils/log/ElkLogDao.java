/*
 * Stores, lists and deletes ElkLog rows in one SQLite table through a lazily made open helper.
 * insert gives each record its new row id and queryAll reads rows back by ascending id. delete
 * matches on those ids, so a record must come from insert or queryAll before it can be deleted.
 */
package com.yx.basic.utils.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yx.basic.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/** Keeps ElkLog records in a local SQLite table. */
public final class ElkLogDao {
    private static final String TABLE = "elk_log";
    private static SQLiteOpenHelper helper;

    private ElkLogDao() {
    }

    /**
     * Synchronized so only one helper is ever created. Later calls get the helper's cached open
     * database.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(BaseApplication.get(), "elk_log.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The column is named descr because DESC is an SQL keyword; ElkLog's desc maps
                    // to it.
                    db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER,"
                            + " type TEXT, url TEXT, code TEXT, descr TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static long insert(ElkLog log) {
        ContentValues values = new ContentValues();
        values.put("time", log.getTime());
        values.put("type", log.getType());
        values.put("url", log.getUrl());
        values.put("code", log.getCode());
        values.put("descr", log.getDesc());
        // A failed insert returns -1, and that value is stored as the record's id too.
        long id = db().insert(TABLE, null, values);
        log.setId(id);
        return id;
    }

    public static List<ElkLog> queryAll() {
        List<ElkLog> list = new ArrayList<>();
        // Ordering by the AUTOINCREMENT id returns records in insertion order. try-with-resources
        // closes the cursor even if a column lookup throws.
        try (Cursor c = db().query(TABLE, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                ElkLog log = new ElkLog();
                log.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                log.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
                log.setType(c.getString(c.getColumnIndexOrThrow("type")));
                log.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                log.setCode(c.getString(c.getColumnIndexOrThrow("code")));
                log.setDesc(c.getString(c.getColumnIndexOrThrow("descr")));
                list.add(log);
            }
        }
        return list;
    }

    public static void delete(List<ElkLog> logs) {
        SQLiteDatabase db = db();
        for (ElkLog log : logs) {
            // Runs one statement per record with no transaction around them; an id that matches no
            // row deletes nothing.
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(log.getId())});
        }
    }
}
