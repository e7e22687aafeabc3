/*
 * Keeps one process-wide SQLiteOpenHelper for the download database file and defines the downloads
 * table that DownloadDao reads and writes. The instance is created on first use with
 * double-checked locking on a volatile field. Any version change drops the table and rebuilds it
 * empty, so raising DB_VERSION discards every stored download.
 */
package com.calvatix.helper.util.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 5;
	
    private static volatile DownloadDbHelper instance;
    
    /**
     * Only the context from the first call is used; later callers get the same instance whatever
     * context they pass.
     */
    public static DownloadDbHelper getInstance(final Context context) {
        if (instance == null) {
            synchronized (DownloadDbHelper.class) {
                if (instance == null) {
                    instance = new DownloadDbHelper(context , "shafadownload.db");
                }
            }
        }
        return instance;
    }
    
    private static String TABLE_DOWNLOAD = "downloads";
    public static String getTableName(){
    	return TABLE_DOWNLOAD;
    }
    
    private DownloadDbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    	// The uri column is declared unique with on conflict replace, so inserting a uri that
    	// already exists deletes the old row and stores the new one with a fresh _id.
    	db.execSQL("create table if not exists " 
    					+ TABLE_DOWNLOAD + " ( "
    	                + "_id integer primary key autoincrement, "
    	                + "appid text, "
    	                + "package text, "
    	                + "iconuri text, "
    	                + "name text, "
    	                + "uri text not null unique on conflict replace, "
    	                + "savePath text, "
    	                + "nowbytes integer, "
    	                + "totalbytes integer, "
    	                + "begindate datetime, "
    	                + "status integer, "
    	                + "versionname text, "
    	                + "versioncode integer, "
    	                + "costtime integer "
    	                + ")");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// The upgrade ignores oldVersion and newVersion and always drops the table before
    	// recreating it.
    	db.execSQL("drop table if exists " + TABLE_DOWNLOAD);
    	this.onCreate(db);
    }
}
