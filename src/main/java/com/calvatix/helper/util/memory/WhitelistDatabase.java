/*
 * Keeps the memory-clear whitelist in a SQLite database behind one lazily created, process-wide
 * instance. Each row holds a package name as primary key plus a def_type flag. Rows with def_type
 * 1 are defaults that batch removal skips until resetDefType lowers them to 0. Fresh installs get
 * the current schema from onCreate, and older databases are brought forward one version at a time
 * in onUpgrade.
 */
package com.calvatix.helper.util.memory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.speedup.SpeedAppInfo;

import java.util.ArrayList;
import java.util.List;

public class WhitelistDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "speed_up";

    private static final int DATABASE_VERSION = 3;

    private static final String WHITE_LIST_TABLE_NAME = "speed_list";

    private static final String MEMORY_CLEAR_WHITE_LIST_TABLE_NAME = "memory_clear_whilelist";

    private static final String PACKAGE_KEY = "_package";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile WhitelistDatabase instance;

    public static WhitelistDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (WhitelistDatabase.class) {
                if (instance == null) {
                    instance = new WhitelistDatabase(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private WhitelistDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final String WHITE_LIST_CREATE_STR = "CREATE TABLE IF NOT EXISTS "
                + WHITE_LIST_TABLE_NAME
                + " ( "
                + PACKAGE_KEY
                + " TEXT PRIMARY KEY NOT NULL "
                + " )";
        db.execSQL(WHITE_LIST_CREATE_STR);

        // def_type marks default rows; this schema must stay in step with what the version-2
        // upgrade adds to existing databases.
        final String MEM_CLEAR_WHITE_LIST_CREATE_STR = "CREATE TABLE IF NOT EXISTS "
                +MEMORY_CLEAR_WHITE_LIST_TABLE_NAME+" ("+ PACKAGE_KEY +" TEXT PRIMARY KEY NOT NULL ,def_type integer)";
        db.execSQL(MEM_CLEAR_WHITE_LIST_CREATE_STR);

        // Fresh installs get com.calvatix.launcher with def_type 1; removeAllFromWhitelist never
        // deletes def_type 1 rows, and resetDefType lowers it to 0.
        db.execSQL("insert into memory_clear_whilelist VALUES (\'com.calvatix.launcher\',1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each old version applies its own step: oldVersion 1 to newVersion 3 runs case 1 then
        // case 2, while oldVersion 2 runs only case 2.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 1:
                    // This table has no def_type column yet; the case 2 step adds it on the same
                    // pass.
                    String sql = "CREATE TABLE IF NOT EXISTS "
                            + MEMORY_CLEAR_WHITE_LIST_TABLE_NAME
                            + " "
                            + " ( "
                            + PACKAGE_KEY
                            + " TEXT PRIMARY KEY NOT NULL "
                            + " ) ";
                    db.execSQL(sql);
                    break;
                case 2:
                    // Any failure here, for example the ALTER finding def_type already present, is
                    // caught and ends this step without the launcher insert.
                    try{
                        String noParamDown = "ALTER TABLE memory_clear_whilelist ADD COLUMN def_type integer";
                        db.execSQL(noParamDown);
                        if(!isInWhitelist("com.calvatix.launcher")){
                            db.execSQL("insert into memory_clear_whilelist VALUES (\'com.calvatix.launcher\',1)");
                        }
                    }catch(Exception e){

                    }
                    break;

            }
        }
    }

    /**
     * Gets all the data in white list.
     */
    public List getAllWhitelist() {
        List packageList = new ArrayList();
        Cursor cursor = null;
        try {
            // Reads all columns of every row with no ordering, so callers get rows in whatever
            // order SQLite returns them.
            cursor = getReadableDatabase()
                    .query(MEMORY_CLEAR_WHITE_LIST_TABLE_NAME, null, null, null,
                            null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String packageName = cursor
                            .getString(cursor.getColumnIndex(PACKAGE_KEY));
                    SpeedAppInfo appInfo = new SpeedAppInfo(packageName);
                    int defType = cursor.getInt(cursor.getColumnIndex("def_type"));
                    appInfo.defType = defType;
                    packageList.add(appInfo);
                }
            }
        } catch (Exception e) {
            // On error the rows gathered so far are still returned, so an empty list can mean
            // either no rows or a failed read.
            e.printStackTrace();
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }

        return packageList;
    }

    /**
     * Removes the package from the white list.
     *
     * @param packageName package name string
     * @return {@code true} if a row was deleted.
     */
    public boolean removeFromWhitelist(String packageName) {
        boolean ret = false;
        // A null or empty name returns false without opening the database.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                SQLiteDatabase db  = getWritableDatabase();
                // Deletes by name alone, so def_type 1 rows are removed here too.
                int count = db.delete(MEMORY_CLEAR_WHITE_LIST_TABLE_NAME,
                        PACKAGE_KEY + "=?", new String[]{packageName});
                if (count != 0) {
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private boolean isInWhitelist(String packageName){
        int num = 0;

        Cursor cursor = null;
        try {
            String sql = "select count(*) from "+MEMORY_CLEAR_WHITE_LIST_TABLE_NAME + " where "+PACKAGE_KEY+"=?";
            cursor = getReadableDatabase().rawQuery(sql, new String[]{packageName});
            // count(*) yields one row; if none came back or an exception occurs, num stays 0 and
            // the result is false.
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                num = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }

        return num > 0;
    }

    /**
     * Only a row for pkg whose def_type is 1 changes, to 0, after which removeAllFromWhitelist can
     * delete it; errors are logged.
     */
    public void resetDefType(String pkg) {
        try{
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues(2);
            values.put(PACKAGE_KEY,pkg);
            values.put("def_type",0);
            db.updateWithOnConflict(MEMORY_CLEAR_WHITE_LIST_TABLE_NAME,values,PACKAGE_KEY+" = ? and def_type = 1",new String[]{pkg},SQLiteDatabase.CONFLICT_REPLACE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the transaction is marked successful, even if no row matched; null or
     * empty input returns false.
     */
    public boolean removeAllFromWhitelist(List packages) {
        boolean ret = false;
        if(packages!=null&&!packages.isEmpty()){
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                // Ends any transaction still open on this connection before beginning a new one.
                endTransactionSafely(db);
                db.beginTransaction();
                String[] param = new String[2];
                // NULL must be tested explicitly because def_type != 1 is not true for NULL, so
                // rows that existed before the column was added would otherwise survive.
                String sql = PACKAGE_KEY +" =? and "+ " (def_type is null or def_type != ?)";
                for(String packageName :(List<String>)packages){
                    // A failure on one package is swallowed so the rest of the batch still runs.
                    try{
                        if(!TextUtils.isEmpty(packageName)){
                            param[0] = packageName;
                            param[1] = "1";
                            db.delete(MEMORY_CLEAR_WHITE_LIST_TABLE_NAME,sql ,param);
                        }
                    }   catch (Exception e){

                    }
                }
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                Log.e("test", Log.getStackTraceString(e));
                // The fallback passes each package to removeFromWhitelist, which has no def_type
                // check; ret stays false.
                for(String packageName:(List<String>)packages){
                    removeFromWhitelist(packageName);
                }
                e.printStackTrace();
            }finally {
                // Commits if setTransactionSuccessful ran, otherwise rolls back the batch deletes.
                endTransactionSafely(db);
            }
        }
        return ret;
    }

    /**
     * Swallows errors so it can be called from finally without masking an earlier exception.
     */
    private static void endTransactionSafely(SQLiteDatabase db) {
        try {
            if (db != null && db.inTransaction()) db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
