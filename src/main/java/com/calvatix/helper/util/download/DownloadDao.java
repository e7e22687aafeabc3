/*
 * Reads and writes download records in the table named by DownloadDbHelper. save builds one
 * insert-or-replace statement per DownloadInfo, the update methods change the row matching
 * info.uri, and the find methods copy cursor rows back into DownloadInfo objects. Because uri is
 * declared unique with on conflict replace, saving a uri that is already stored replaces the whole
 * old row. Update and query failures in the update methods are printed and reported as 0 rows.
 */
package com.calvatix.helper.util.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DownloadDao{

	DownloadDbHelper dbHelper;

	public DownloadDao(DownloadDbHelper dbHelper){
		this.dbHelper = dbHelper;
	}

	/** Moves every download in status 1001 to status 1002. */
	public final int markInterrupted() {
		SQLiteDatabase db=null;
		// If the database cannot be opened, the exception is printed and the method returns 0
		// instead of throwing.
		try{
			db=dbHelper.getWritableDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(db!=null){
			ContentValues values = new ContentValues();
			values.put("status", 1002);
			// update returns how many rows changed status; 0 when none were in status 1001.
			return db.update(DownloadDbHelper.getTableName(), values, "status= ?", new String[]{"1001"});
		}
		return 0;
	}

	public final void save(DownloadInfo info){
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Text values go through quote and numbers are written as digits, while begindate is
		// filled by SQLite's CURRENT_TIMESTAMP. costtime is not in the column list, so a replaced
		// row loses its stored cost time and gets NULL.
		db.execSQL(" insert or replace into "
				+ DownloadDbHelper.getTableName() 
				+ " ( uri , appid , iconuri , name , package , savePath , totalbytes , nowbytes , begindate , status , versionname , versioncode ) values "
				+ " ( " 
				+ quote(info.uri) + " , "
				+ quote(info.appId) + " , "
				+ quote(info.iconUri) + " , "
				+ quote(info.appName) + " , "
				+ quote(info.packageName) + " , "
				+ quote(info.filePath) + " , "
				+ info.getTotalBytes() + " , "
				+ info.getCurrentBytes() + " , "
				+ "CURRENT_TIMESTAMP" + " " + " , "
				+ info.status + " , "
				+ quote(info.versionName) + " , "
				+ info.versionCode + " "
				+ ") "
		);
	}

	/** Wraps the value in an SQL string literal, escaping embedded quotes; null becomes SQL NULL. */
	private static String quote(String str){
		// Example: O'Neil becomes 'O''Neil', which SQLite reads back as O'Neil.
		return str == null ? "NULL" : "'" + str.replace("'", "''") + "'";
	}

	protected final int updateProgress(DownloadInfo info) {
		try {
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// The byte counts, status and cost time are all overwritten each call; other columns
			// keep their stored values.
			values.put("nowbytes", Long.valueOf(info.getCurrentBytes()));
			values.put("totalbytes", Long.valueOf(info.getTotalBytes()));
			values.put("status", info.status);
			values.put("costtime", Long.valueOf(info.costTime));
			Log.d("database", " cost time " + info.costTime);

			// Returns the number of rows matched by uri, which is at most 1 because uri is unique.
			return db.update(DownloadDbHelper.getTableName(), values, "uri = ?", new String[] { info.uri });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	protected final int updateAppInfo(DownloadInfo info) {
		try {
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Blank text fields are left out of the update, so their columns keep what is already
			// stored.
			putIfNotEmpty(values, "iconuri", info.iconUri);
			putIfNotEmpty(values, "name", info.appName);
			putIfNotEmpty(values, "package", info.packageName);
			putIfNotEmpty(values, "appid", info.appId);
			// costtime and status are always written, even when zero.
			putLong(values, "costtime", info.costTime);
			putLong(values, "status", info.status);
			Log.d("database", "updateAppInfoByUri cost time " + info.costTime);
			return db.update(DownloadDbHelper.getTableName(), values, "uri = ?", new String[] { info.uri });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	private static void putIfNotEmpty(ContentValues values, String key, String value) {
		if (!MiscUtils.isBlank(value)) {
			values.put(key, value);
		}
	}
	
	private static void putLong(ContentValues values, String key, long value) {
		values.put(key, Long.valueOf(value));
	}

	public final DownloadInfo findByUri(final String uri) {
		DownloadInfo info = null;
		// The query is sent to the writable database handle.
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		Cursor cursor = db.query(
				DownloadDbHelper.getTableName(), 
				new String[]{"*"},
				"uri= ?", 
				new String[]{uri}, 
				null, null, null);
		if ( cursor != null) {
			Logger.log("test", "getDownloadInfoByUri cursor count " + cursor.getCount() + " pos " + cursor.getPosition());
			// Only the first row is read; the unique uri column allows no second one.
			if (cursor.moveToNext()) {
				info = new DownloadInfo();
				info.uri = uri;
				// Byte counts are read with getInt and widened to long by the setters.
				info.setCurrentBytes(cursor.getInt(cursor.getColumnIndex("nowbytes")));
				info.setTotalBytes(cursor.getInt(cursor.getColumnIndex("totalbytes")));
				info.filePath = cursor.getString(cursor.getColumnIndex("savePath"));
				info.status = cursor.getInt(cursor.getColumnIndex("status"));
				info.appId = cursor.getString(cursor.getColumnIndex("appid"));
				info.iconUri = cursor.getString(cursor.getColumnIndex("iconuri"));
				info.packageName = cursor.getString(cursor.getColumnIndex("package"));
				info.appName = cursor.getString(cursor.getColumnIndex("name"));
				info.versionName = cursor.getString(cursor.getColumnIndex("versionname"));
				info.versionCode = cursor.getInt(cursor.getColumnIndex("versioncode"));
				info.costTime = cursor.getLong(cursor.getColumnIndex("costtime"));
				File file = new File(info.filePath);
				// a finished download whose file is gone gets status 1004
				if(!file.exists() && info.status == 1003){
					info.status = 1004;
				}
			}
			// The cursor is closed on both the found and not-found paths; the method returns null
			// when no row matches.
			cursor.close();
		}
		return info;
	}
	
	/**
	 * Returns null only when the cursor is null; otherwise the list is empty or holds one
	 * DownloadInfo per matching row. Unlike findByUri, no status is changed here when the file is
	 * missing.
	 */
	public final List findByPackage(final String packageName) {
		List list = null;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		Cursor cursor = db.query(
				DownloadDbHelper.getTableName(), 
				new String[]{"*"},
				"package= ?", 
				new String[]{packageName}, 
				null, null, null);
		if (cursor != null) {
			list = new ArrayList();
			while (cursor.moveToNext()) {
				DownloadInfo info = new DownloadInfo();
				info.uri = cursor.getString(cursor.getColumnIndex("uri"));
				info.setCurrentBytes(cursor.getInt(cursor.getColumnIndex("nowbytes")));
				info.setTotalBytes(cursor.getInt(cursor.getColumnIndex("totalbytes")));
				info.filePath = cursor.getString(cursor.getColumnIndex("savePath"));
				info.status = cursor.getInt(cursor.getColumnIndex("status"));
				info.appId = cursor.getString(cursor.getColumnIndex("appid"));
				info.iconUri = cursor.getString(cursor.getColumnIndex("iconuri"));
				info.packageName = cursor.getString(cursor.getColumnIndex("package"));
				info.appName = cursor.getString(cursor.getColumnIndex("name"));
				info.versionName = cursor.getString(cursor.getColumnIndex("versionname"));
				info.versionCode = cursor.getInt(cursor.getColumnIndex("versioncode"));
				info.costTime = cursor.getLong(cursor.getColumnIndex("costtime"));
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}
}
