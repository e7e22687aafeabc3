/*
 * Maps SplashItem objects to rows of the T_SPLASH SQLite table. It reads all rows, deletes all
 * rows, inserts one row, and supplies the CREATE TABLE statement. The read, insert and create code
 * all share the order of COLUMNS.
 */
package com.calvatix.splash.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvatix.splash.model.SplashItem;

public final class SplashDao {
    private SQLiteDatabase db;
    
    /**
     * By index: 0 is the URL, 1 the file path, 2 and 3 the start and end times, 4 an update time
     * that only its SQL default fills.
     */
    public static final String[] COLUMNS = {
        "Url",
        "FilePath",
        "StartTime",
        "EndTime",
        "UpdateTime"
    };

    public SplashDao(SQLiteDatabase db) {
        this.db = db;
    }
    
    public final SplashItem[] queryAll() {
        return readItems();
    }

    
    /**
     * Returns null when the table has no rows, otherwise an array sized to the row count. A
     * position the cursor cannot reach leaves a null slot, so callers must skip nulls. The cursor
     * is closed in finally even when a read throws; query errors propagate to the caller.
     */
    private SplashItem[] readItems() {
        SplashItem[] resultArr = null;
        Cursor cursor = null;
        try {
            cursor = db.query("T_SPLASH", COLUMNS, null, null, null, null, null);

            if (cursor.getCount() > 0) {
                resultArr = new SplashItem[cursor.getCount()];
                for (int i = 0; i < resultArr.length; i++) {
                    if (cursor.moveToPosition(i)) {
                        SplashItem item = new SplashItem();
                            int index = cursor.getColumnIndex(COLUMNS[0]);
                            item.imageUrl = cursor.getString(index);
                            index = cursor.getColumnIndex(COLUMNS[1]);
                            item.filePath = cursor.getString(index);
                            index = cursor.getColumnIndex(COLUMNS[2]);
                            item.startTime = cursor.getInt(index);
                            index = cursor.getColumnIndex(COLUMNS[3]);
                            item.endTime = cursor.getInt(index);
                            resultArr[i] = item;
                        } else {
                            resultArr[i] = null;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultArr;
    }
    
    public final void deleteAll() {
        db.delete("T_SPLASH", null, null);
    }
    
    /**
     * Returns true only when SQLite reports a row id other than -1. A null item, or a null URL or
     * path that breaks a NOT NULL column, yields false. The table has no unique key, so
     * CONFLICT_REPLACE finds no conflict and each successful call adds a row.
     */
    public final boolean insert(SplashItem item) {
        boolean bSuccessed = false;
        if (item != null) {
            ContentValues cv = new ContentValues();
            cv.put(COLUMNS[0], item.imageUrl);
            cv.put(COLUMNS[1], item.filePath);
            cv.put(COLUMNS[2], item.startTime);
            cv.put(COLUMNS[3], item.endTime);
            try {
                long id = db.insertWithOnConflict(
                        "T_SPLASH",
                        null,
                        cv,
                        SQLiteDatabase.CONFLICT_REPLACE
                        );
                if (id != -1) {
                    bSuccessed = true;
                }
            } catch (Exception e) {
            }
        }
        return bSuccessed;
    }
    
    
    
    /**
     * Every column is NOT NULL. UpdateTime takes datetime('now','localtime') when an insert leaves
     * it out, which insert always does.
     */
    public static String createTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ")
                .append("T_SPLASH").append(" ")
                .append("(").append(COLUMNS[0])
                .append(" TEXT NOT NULL, ")
                .append(COLUMNS[1]).append(" TEXT NOT NULL, ")
                .append(COLUMNS[2]).append(" INTEGER NOT NULL, ")
                .append(COLUMNS[3]).append(" INTEGER NOT NULL, ")
                .append(COLUMNS[4]).append(" TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')) ")
                .append(")");
        return builder.toString();
    }
}
