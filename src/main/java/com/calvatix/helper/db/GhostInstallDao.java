/*
 * Reads and writes per-package version rows in the ghost_install table through a handle given to
 * the constructor. Every method maps columns onto TopAppBean the same way: package_name to title,
 * version_code to count, version_name to packageName and update_time to iconUrl. The bean field
 * named packageName therefore holds the version name. insert and delete print errors and return
 * false, while queryByPackage lets query errors reach the caller.
 */
package com.calvatix.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calvatix.helper.db.bean.TopAppBean;
import com.calvatix.helper.util.Logger;

public final class GhostInstallDao {
    public static final String[] COLUMNS = {
            "package_name",
            "version_code",
            "version_name",
            "update_time"
    };
    private SQLiteDatabase database = null;


    public GhostInstallDao(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * Builds a bean from the first row whose package_name matches, or returns null when none does;
     * further matches are ignored, and the cursor is closed in every case.
     */
    public final TopAppBean queryByPackage(String packageName) {
        String[] columns = COLUMNS;
        Cursor cursor = null;

        StringBuilder selection = new StringBuilder();
        if (packageName != null) {
            selection.append(
                    "package_name")
                    .append("=?");
        }
        String[] whereArgs = {packageName};
        try {
            cursor = database.query(
                    "ghost_install",
                    columns, // Columns to return
                    selection.toString(),        // Columns for the WHERE clause
                    whereArgs,     // Values for the WHERE clause
                    null,     // don't group the rows
                    null,      // don't filter by row groups
                    null      // The sort order
            );
            TopAppBean queryBean = null;
            // getCount, not the result of moveToFirst, decides whether a bean is built.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                queryBean = new TopAppBean();
                queryBean.title = cursor.getString(cursor
                        .getColumnIndex("package_name")
                );
                queryBean.count = cursor.getInt(cursor
                        .getColumnIndex("version_code")
                );
                queryBean.packageName = cursor.getString(cursor
                        .getColumnIndex("version_name")
                );
                queryBean.iconUrl = cursor.getString(cursor
                        .getColumnIndex("update_time")
                );
            }
            return queryBean;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 插入或替换一条记录
     *
     * @param bean 包名不能为空
     * @return 插入成功返回true
     */
    public final boolean insert(TopAppBean bean) {
        boolean flag = false;
        // The bean must be non-null; an empty title skips the write and is logged below as a
        // failure.
        if (!TextUtils.isEmpty(bean.title)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("package_name", bean.title);
            contentValues.put("version_code", bean.count);
            contentValues.put("version_name", bean.packageName);
            contentValues.put("update_time", bean.iconUrl);
            try {
                // -1 means the row was not written; any other row id counts as success, and an
                // exception also leaves flag false.
                flag = (database.insertWithOnConflict(
                        "ghost_install",
                        "package_name",
                        contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1 ? false : true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!flag) {
            Logger.error("db", "insert to " + "ghost_install" + " failed");
        }
        return flag;
    }

    /**
     * Deletes every row whose package_name equals bean.title and reports whether any was removed.
     * A null bean throws inside the try and, like an empty title or a database error, returns
     * false.
     */
    public final boolean delete(TopAppBean bean) {
        boolean flag;
        try {
            if (!TextUtils.isEmpty(bean.title)) {
                String whereClause = "package_name" + "=?";
                String[] whereArgs = {bean.title};
                int count = database.delete("ghost_install",
                        whereClause, whereArgs
                );
                flag = (count == 0 ? false : true);
            } else {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * version_code is declared number, which gives NUMERIC affinity; only package_name is NOT
     * NULL, and _id is the autoincrement key.
     */
    public static String createTableSql() {
        return " create table if not exists "
                + "ghost_install" + "(" +
                "_id" +
                " integer primary key autoincrement, " +
                "package_name" + " text not null, "
                + "version_code" + " number, "
                + "version_name" + " text, "
                + "update_time" + " text " +
                ") ";
    }
}
