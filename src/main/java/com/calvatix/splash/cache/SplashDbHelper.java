/*
 * Opens the named database at schema version 1 and, when the file is first created, creates the
 * T_SPLASH table from SplashDao's statement.
 */
package com.calvatix.splash.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SplashDbHelper extends SQLiteOpenHelper {

    public SplashDbHelper(Context context) {
        super(context, "com.calvatix.splash.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(SplashDao.createTableSql());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
