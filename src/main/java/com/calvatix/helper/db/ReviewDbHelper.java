package com.calvatix.helper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database: update ignores, ghost installs, file caches, folder map, review records,
 * api cache, announcement dialogs and big-file ignores. One instance per process.
 */
public final class ReviewDbHelper extends SQLiteOpenHelper {

    private static ReviewDbHelper instance;

    private ReviewDbHelper(Context context) {
        super(context, "com.calvatix.helper.db", null, 2);
    }

    public static synchronized ReviewDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ReviewDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(AppUpdateIgnoreDao.createTableSql());
        db.execSQL(GhostInstallDao.createTableSql());
        db.execSQL(FileCacheDao.createTableSql());
        db.execSQL(FolderMapDao.createTableSql());
        db.execSQL(ReviewRecordTable.createTableSql());
        db.execSQL(ApiCacheTable.createTableSql());
        db.execSQL(AnnouncementDialogTable.createTableSql());
        db.execSQL(BigFileClearIgnoreTable.createTableSql());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 had REVIEW_RECORD without reviewId
        if (oldVersion < 2) {
            ReviewRecordTable.migrate(db);
        }
        onCreate(db);
    }
}
