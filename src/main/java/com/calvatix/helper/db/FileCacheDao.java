/*
 * Reads the file_cache table into FileCacheInfo objects through a database handle given to the
 * constructor, and has no write methods. queryAll maps file_package to packageName, file_type to
 * storageType, file_parent_path to relatedPackages, file_delete_path to leftoverPaths,
 * file_keep_path to installedPaths, and file_name and update_time to their like-named fields.
 * createTableSql is static and returns the matching create statement.
 */
package com.calvatix.helper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvatix.helper.db.bean.FileCacheInfo;

import java.util.ArrayList;

public final class FileCacheDao {
    /**
     * Projection for queryAll; every name read there by getColumnIndex must appear in this list.
     */
    public static final String[] COLUMNS = {
            "file_package",
            "file_name",
            "file_type",
            "file_parent_path",
            "file_delete_path",
            "file_keep_path",
            "update_time"
    };
    private SQLiteDatabase database = null;


    public FileCacheDao(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * Returns all rows with no filter or sort order. An exception is printed and the rows read so
     * far are returned, so the list is never null.
     */
    public final ArrayList<FileCacheInfo> queryAll() {
        ArrayList arrayList = new ArrayList();
        String[] columns = COLUMNS;
        Cursor cursor = null;

        try {
            cursor = database.query(
                    "file_cache",
                    columns, // Columns to return
                    null,        // Columns for the WHERE clause
                    null,     // Values for the WHERE clause
                    null,     // don't group the rows
                    null,      // don't filter by row groups
                    null      // The sort order
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FileCacheInfo bean = new FileCacheInfo();
                    bean.packageName = cursor.getString(cursor.getColumnIndex("file_package"));
                    bean.fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                    bean.storageType = cursor.getString(cursor.getColumnIndex("file_type"));
                    bean.relatedPackages = cursor.getString(cursor.getColumnIndex("file_parent_path"));
                    bean.leftoverPaths = cursor.getString(cursor.getColumnIndex("file_delete_path"));
                    bean.installedPaths = cursor.getString(cursor.getColumnIndex("file_keep_path"));
                    bean.updateTime = cursor.getString(cursor.getColumnIndex("update_time"));
                    arrayList.add(bean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return arrayList;
    }


    /**
     * Every column is text, so update_time comes back as a string; only file_package is NOT NULL.
     */
    public static String createTableSql() {
        return " create table if not exists "
                + "file_cache" + "(" +
                "_id" +
                " integer primary key autoincrement, " +
                "file_package" + " text not null, "
                + "file_name" + " text, "
                + "file_type" + " text, "
                + "file_parent_path" + " text, "
                + "file_delete_path" + " text, "
                + "file_keep_path" + " text, "
                + "update_time" + " " +
                "text" +
                " ) ";
    }
}
