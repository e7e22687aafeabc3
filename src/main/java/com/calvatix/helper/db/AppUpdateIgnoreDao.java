/*
 * Reads and writes rows of the app_update_ignore table through a database handle given to the
 * constructor. Every method maps the same columns onto ReviewBean fields: package_name to title,
 * app_name to url, version_name to iconUrl, version_code to rating and update_time to summary.
 * queryAll, insert, update and delete print database errors and report failure instead of
 * throwing, while queryByPackage lets query errors reach the caller. createTableSql is static and
 * returns the matching create statement.
 */
package com.calvatix.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calvatix.helper.db.bean.ReviewBean;
import com.calvatix.helper.util.Logger;

import java.util.ArrayList;

public final class AppUpdateIgnoreDao {
    /**
     * Projection for both queries; each column read by name in them must appear in this list.
     */
    public static final String[] COLUMNS = {
            "package_name",
            "app_name",
            "version_name",
            "version_code",
            "update_time"
    };
    /**
     * Handle set once by the constructor; this class never opens or closes it.
     */
    private SQLiteDatabase database = null;


    public AppUpdateIgnoreDao(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * Returns the first row whose package_name equals the argument as a ReviewBean, or null when
     * none matches; further rows with the same package are ignored. Errors are not caught here,
     * but the finally block still closes the cursor.
     */
    public final ReviewBean queryByPackage(String packageName) {
        String[] columns = COLUMNS;
        Cursor cursor = null;

        StringBuilder selection = new StringBuilder();
        if (packageName != null) {
            selection.append(
                    "package_name")
                    .append("=?");
        }
        String[] selectionArgs = {packageName};
        try {
            cursor = database.query(
                    "app_update_ignore",
                    columns, // Columns to return
                    selection.toString(),        // Columns for the WHERE clause
                    selectionArgs,     // Values for the WHERE clause
                    null,     // don't group the rows
                    null,      // don't filter by row groups
                    null      // The sort order
            );
            ReviewBean queryBean = null;
            // getCount decides between null and a bean, so moveToFirst is only reached when a row
            // exists.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                queryBean = new ReviewBean();
                queryBean.title = cursor.getString(cursor
                                .getColumnIndex("package_name")
                );
                queryBean.url = cursor.getString(cursor
                                .getColumnIndex("app_name")
                );
                queryBean.iconUrl = cursor.getString(cursor
                                .getColumnIndex("version_name")
                );
                queryBean.rating = cursor.getInt(cursor
                                .getColumnIndex("version_code")
                );
                queryBean.summary = cursor.getString(cursor
                                .getColumnIndex("update_time")
                );
            }
            return queryBean;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Returns every row as a ReviewBean in a raw list. On an error the stack trace is printed and
     * the rows read so far are returned, so the result is never null and an empty table gives an
     * empty list.
     */
    public final ArrayList queryAll() {
        ArrayList arrayList = new ArrayList();
        String[] columns = COLUMNS;
        Cursor cursor = null;

        try {
            cursor = database.query(
                    "app_update_ignore",
                    columns, // Columns to return
                    null,        // Columns for the WHERE clause
                    null,     // Values for the WHERE clause
                    null,     // don't group the rows
                    null,      // don't filter by row groups
                    null      // The sort order
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ReviewBean bean = new ReviewBean();

                    bean.title = cursor.getString(cursor
                                    .getColumnIndex("package_name")
                    );
                    bean.url = cursor.getString(cursor
                                    .getColumnIndex("app_name")
                    );
                    bean.iconUrl = cursor.getString(cursor
                                    .getColumnIndex("version_name")
                    );
                    bean.rating = cursor.getInt(cursor
                                    .getColumnIndex("version_code")
                    );
                    bean.summary = cursor.getString(cursor
                                    .getColumnIndex("update_time")
                    );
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
     * 插入或替换一条忽略更新记录
     *
     * @param bean 包名不能为空
     * @return 插入成功返回true
     */
    public final boolean insert(ReviewBean bean) {
        boolean flag = false;
        // The bean itself must be non-null because title is read without a check; an empty title
        // skips the write and is logged below as a failure.
        if (!TextUtils.isEmpty(bean.title)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("package_name", bean.title);
            contentValues.put("app_name", bean.url);
            contentValues.put("version_name", bean.iconUrl);
            contentValues.put("version_code", bean.rating);
            contentValues.put("update_time", bean.summary);
            try {
                // insertWithOnConflict returns the new row id or -1, so any id counts as success;
                // an exception leaves flag false. package_name is only the null-column hack, which
                // is not needed because values always holds entries.
                flag = (database.insertWithOnConflict(
                        "app_update_ignore",
                        "package_name",
                        contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1 ? false : true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both the empty-title case and a database failure end in this single log line.
        if (!flag) {
            Logger.error("db", "insert to app_update_ignore failed");
        }
        return flag;
    }

    /**
     * 按包名更新忽略更新记录
     *
     * @param bean 包名不能为空
     * @return 更新成功返回true
     */
    public final boolean update(ReviewBean bean) {
        // Unlike insert, a null bean is accepted and yields false, and no failure is logged here.
        boolean flag = false;
        if (bean != null && !TextUtils.isEmpty(bean.title)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("package_name", bean.title);
            contentValues.put("app_name", bean.url);
            contentValues.put("version_name", bean.iconUrl);
            contentValues.put("version_code", bean.rating);
            contentValues.put("update_time", bean.summary);

            // Rows are matched on package_name, which is written back with the same value, so
            // every matching row takes the bean's other fields.
            String whereClause = "package_name" + "=?";
            String[] whereArgs = {bean.title};
            try {
                // The call returns the number of rows changed; zero, as when no row has this
                // package, gives false.
                flag = (database.updateWithOnConflict(
                        "app_update_ignore",
                        contentValues,
                        whereClause,
                        whereArgs,
                        SQLiteDatabase.CONFLICT_REPLACE
                ) == 0 ? false : true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Removes all rows whose package_name equals bean.title and returns true when at least one was
     * deleted; a null bean, an empty title or an error yields false.
     */
    public final boolean delete(ReviewBean bean) {
        boolean flag = false;
        try {
            if (bean != null && !TextUtils.isEmpty(bean.title)) {
                String selection = "package_name" + "=?";
                String[] selectionArgs = {bean.title};
                int count = database.delete("app_update_ignore",
                        selection, selectionArgs
                );
                flag = (count == 0 ? false : true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Only package_name is NOT NULL; _id is the autoincrement primary key.
     */
    public static String createTableSql() {
        return " create table if not exists "
                + "app_update_ignore" + "(" +
                "_id" +
                " integer primary key autoincrement, " +
                "package_name" + " text not null, "
                + "app_name" + " text, "
                + "version_name" + " text, "
                + "version_code" + " " +
                "integer,"
                + " " + "update_time" + " " +
                "text" +
                " ) ";
    }
}
