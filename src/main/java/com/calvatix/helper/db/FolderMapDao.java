/*
 * Maps package names to folder names in the FOLDER_MAP table through a handle given to the
 * constructor. Because package is the sole primary key, a package has at most one folder while a
 * folder can collect many packages. queryPackagesByFolder reads the folder-to-package direction,
 * and insertMapping writes a pairing or moves an existing one.
 */
package com.calvatix.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvatix.helper.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class FolderMapDao {
    public static final String[] COLUMNS = {
            "package",
            "folder",
            "UpdateTime",
    };
    private SQLiteDatabase database = null;


    public FolderMapDao(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * Returns the packages recorded for the folder, or an empty list when there are none; query
     * errors reach the caller after the finally block closes the cursor.
     */
    public final List<String> queryPackagesByFolder(String folderName) {
        String[] columns = COLUMNS;
        Cursor cursor = null;

        StringBuilder selection = new StringBuilder();
        selection.append("folder").append("=?");
        String[] whereArgs = {folderName};
        try {
            cursor = database.query(
                    "FOLDER_MAP",
                    columns,
                    selection.toString(),
                    whereArgs,
                    null,
                    null,
                    null
            );
            List<String> queryList = new ArrayList<String>();
            // moveToFirst is false on an empty result, so the do-while never reads a missing row.
            if (cursor.moveToFirst()) {
                do {
                    queryList.add(cursor.getString(cursor.getColumnIndex("package")));
                } while (cursor.moveToNext());
            }
            return queryList;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * With CONFLICT_REPLACE, an existing row for the package is removed first, so inserting (a, X)
     * and then (a, Y) leaves only (a, Y), and X no longer lists a; UpdateTime takes its default
     * again. A null package skips the write and a null folder fails the NOT NULL column; either
     * way false is returned and logged.
     */
    public final boolean insertMapping(String packageName, String folder) {
        boolean flag = false;
        if (packageName != null) {
            ContentValues values = new ContentValues();
            values.put("package", packageName);
            values.put("folder", folder);
            try {
                flag = (database.insertWithOnConflict(
                        "FOLDER_MAP",
                        "folder",
                        values, SQLiteDatabase.CONFLICT_REPLACE) == -1 ? false : true);
            } catch (Exception e) {
            }
        }

        if (!flag) {
            Logger.error("db", "insert to " + "FOLDER_MAP" + " failed");
        }
        return flag;
    }


    public static String createTableSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("FOLDER_MAP")
                .append(" (");
        sql.append("package").append(" TEXT NOT NULL, ");
        sql.append("folder").append(" TEXT NOT NULL, ");
        sql.append("UpdateTime")
                .append(" TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')), ");
        sql.append("PRIMARY KEY(")
                .append("package")
                .append("))");

        return sql.toString();
    }
}
