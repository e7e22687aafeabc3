/*
 * Keeps per-app traffic totals in one SQLite table, traffic_record, with one row per package name
 * holding the uid and the accumulated byte count. A single lazily created instance, bound to the
 * application context, serves all callers. Writes run either per item or inside one transaction
 * per batch. The save, update, delete and query methods catch exceptions and report failure as
 * false, as true for isEmpty, or as null for loadAll, instead of throwing.
 */
package com.calvatix.helper.util.traffic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TrafficDbHelper extends SQLiteOpenHelper {

    /**
     * Declared volatile so the double-checked lock in getInstance hands a fully built helper to
     * other threads.
     */
    private static volatile TrafficDbHelper instance;

    public static TrafficDbHelper getInstance(final Context context) {
        if (instance == null){
            synchronized (TrafficDbHelper.class) {
                if (instance == null) {
                    instance = new TrafficDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;

    }

    private TrafficDbHelper(Context context) {
        // The database file is traffic.db at schema version 1, so onCreate runs only when the file
        // has no table yet.
        super(context, "traffic.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE IF NOT EXISTS traffic_record ");
        // pkg_name is the primary key. That is what lets the CONFLICT_REPLACE inserts below
        // overwrite an app's existing row instead of adding a second one.
        sql.append(" ( pkg_name PRIMARY KEY NOT NULL,");
        sql.append("app_uid integer DEFAULT 0,");
        sql.append("total_bytes char(20) ");
        sql.append(' ');
        sql.append(')');
        sql.append(' ');

        db.execSQL(sql.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public final boolean saveItem(TrafficAppItem item) {

        boolean isSuccess = false;

        // Items failing isValid (uid 0 or below, or an empty package name) are not written and
        // yield false.
        if (item != null && item.isValid()) {
            try {

                SQLiteDatabase db = getWritableDatabase();

                ContentValues values = new ContentValues(3);

                values.put("pkg_name", item.packageName);
                values.put("app_uid", item.uid);
                values.put("total_bytes", item.totalBytes);

                isSuccess = db.insertWithOnConflict("traffic_record", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE) > 0;

            } catch (Exception e) {

                e.printStackTrace();

            }
        }
        return isSuccess;
    }

    public final boolean saveAll(Collection items){


        // All rows are written in one transaction. setTransactionSuccessful is reached only after
        // every insert, and endTransactionQuietly in finally then commits, or rolls the whole
        // batch back if any step threw.
        if (items != null && !items.isEmpty()) {

                SQLiteDatabase db = null;

                try {

                    db = getWritableDatabase();

                    db.beginTransaction();

                    ContentValues values = new ContentValues(3);

                    for (Object obj : items) {

                        // An element that is not a TrafficAppItem throws ClassCastException, which
                        // lands in the catch and discards the batch.
                        TrafficAppItem item = (TrafficAppItem) obj;

                        values.clear();

                        values.put("pkg_name", item.packageName);
                        values.put("app_uid", item.uid);
                        values.put("total_bytes", item.totalBytes);

                        db.insertWithOnConflict("traffic_record", null, values,
                                SQLiteDatabase.CONFLICT_REPLACE);

                    }

                    db.setTransactionSuccessful();

                    Log.e("test", " saveAll success!!  save size  -> " + items.size());

                    // The finally block still runs after this return, and its endTransaction call
                    // is what commits the batch.
                    return true;

                } catch (Exception e) {

                    e.printStackTrace();

                } finally {

                    endTransactionQuietly(db);

                }
        }
        return false;
    }

    public final boolean updateAll(Collection items){

        if (items != null && !items.isEmpty()) {

                SQLiteDatabase db = null;

                try {

                    db = getWritableDatabase();

                    db.beginTransaction();

                    ContentValues values = new ContentValues(3);

                    int lineCount = 0;

                    String[] args = new String[1];

                    for (Object obj : items) {

                        TrafficAppItem item = (TrafficAppItem) obj;

                        values.clear();

                        values.put("pkg_name", item.packageName);
                        values.put("app_uid", item.uid);
                        values.put("total_bytes", item.totalBytes);

                        args[0] = item.packageName;

                        // Rows are matched by pkg_name. A package with no row is not inserted; it
                        // just adds 0 to lineCount, which is only logged. As in saveAll, the
                        // result is true whenever the transaction completes, however many rows
                        // changed.
                        lineCount += db.updateWithOnConflict("traffic_record", values, "pkg_name = ?", args,
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }

                    db.setTransactionSuccessful();

                    Log.e("test", " saveAll success!!  save size  -> " + items.size() + "  line  " + lineCount);

                    return true;

                } catch (Exception e) {

                    e.printStackTrace();

                } finally {

                    endTransactionQuietly(db);

                }
        }
        return false;

    }

    /**
     * 查询数据库是否空
     */
    public final boolean isEmpty(){

        Cursor cursor = null;

        try {

            SQLiteDatabase db = getReadableDatabase();

            // count(*) yields one row, so the getCount check only guards against an empty cursor.
            // Any failure falls through to returning true, which treats an unreadable table as
            // empty.
            cursor = db.rawQuery("select count(*) from traffic_record".toString(), null);

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                return cursor.getInt(0) <= 0;

            }
        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }

        return true;
    }

    /**
     * Ends a transaction only if one is open. Callers can therefore run it from finally even when
     * getWritableDatabase or beginTransaction threw and db is null or not in a transaction.
     * Exceptions from endTransaction are swallowed so they cannot replace the caller's return
     * value.
     */
    private static void endTransactionQuietly(SQLiteDatabase db)
    {
        try
        {
            if (db != null && db.inTransaction())
            {
                db.endTransaction();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final boolean deleteItem(String packaeName) {

        boolean isSuccess = false;

        if (!TextUtils.isEmpty(packaeName)) {
            try {

                SQLiteDatabase db = getWritableDatabase();

                // delete returns the number of rows removed, so true means the package had a
                // stored row.
                isSuccess = db.delete("traffic_record", "pkg_name = ?", new String[]{
                        packaeName}) > 0;

            } catch (Exception e) {

                e.printStackTrace();

            }
        }
        return isSuccess;
    }

    public final List loadAll(){

        Cursor cursor = null;

        try {

            SQLiteDatabase db = getReadableDatabase();

            // Rows come back sorted by total_bytes ascending. Callers that need largest-first
            // order must sort with TrafficAppItem.compareTo.
            cursor = db.query("traffic_record", null, null, null, null, null, "total_bytes");

            if (cursor != null) {

                List list = new ArrayList();

                while (cursor.moveToNext()) {

                    // txBytes, rxBytes and offsetBytes are not stored, so loaded items start with
                    // them at 0. The first traffic update after loading therefore adds nothing to
                    // totalBytes.
                    TrafficAppItem item = new TrafficAppItem();

                    item.packageName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                    item.uid = cursor.getInt(cursor.getColumnIndex("app_uid"));
                    item.totalBytes = cursor.getLong(cursor.getColumnIndex("total_bytes"));

                    list.add(item);
                }
                return list;
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null)
            cursor.close();
        }
        // null is returned only when the query throws; an empty table gives an empty list.
        return null;
    }

    public final boolean deleteAll(List list) {

        if (list != null && !list.isEmpty()) {

                SQLiteDatabase db = null;

                try {

                    db = getWritableDatabase();

                    db.beginTransaction();

                    String[] args = new String[1];

                    // The list must hold package name strings. Each one is deleted by pkg_name
                    // within one transaction, and names without a row are ignored.
                    for (String obj : (List<String>) list) {

                        args[0] = obj;

                        db.delete("traffic_record", "pkg_name = ?", args);

                    }

                    db.setTransactionSuccessful();

                    return true;

                } catch (Exception e) {

                    e.printStackTrace();

                } finally {

                    endTransactionQuietly(db);

                }
        }

        return false;

    }

}
