/*
 * Exposes a single settings table to other components through a content URI. Query reads rows from
 * the SQLite database opened by SettingsDbHelper, and update writes a row as an insert-or-replace
 * keyed on the table's primary key. Both paths take the table name from the first URI path
 * segment, open the database through the shared helper, and swallow any failure to open it. Both
 * log how many milliseconds the call took. Insert, delete and getType do nothing, so every write
 * has to go through update.
 */
package com.calvatix.helper.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.calvatix.helper.application.APPGlobal;

import java.util.List;

public class MarketProvider extends ContentProvider{

    /**
     * Maps only the URI with authority com.calvatix.helper.provider and path settings to code 1;
     * anything else matches -1 (UriMatcher.NO_MATCH) and falls to the default branches, yielding
     * null from query and 0 from update.
     */
    private static final UriMatcher uriMatcher;

    private SettingsDbHelper dbHelper;

    static
    {
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("com.calvatix.helper.provider", "settings", 1);
    }

    /**
     * Binds the application's service before creating the helper; the helper does not open the
     * database file until the first getReadableDatabase or getWritableDatabase call, so creating
     * it here does no disk work.
     */
    @Override
    public boolean onCreate() {
        ((APPGlobal)getContext().getApplicationContext()).bindCalvatixService();
        dbHelper = new SettingsDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        long l = System.currentTimeMillis();
        switch(uriMatcher.match(uri))
        {
            case 1:
                List uris = uri.getPathSegments();
                if(uris.size() > 0)
                {
                    // For a matched URI the only path segment is settings, so this always names
                    // the settings table.
                    String table = (String)uris.get(0);
                    SQLiteDatabase sqLiteDatabase = null;
                    // An exception while opening the database is swallowed, leaving sqLiteDatabase
                    // null so the method returns a null cursor instead of throwing.
                    try
                    {
                        sqLiteDatabase = dbHelper.getReadableDatabase();
                    }
                    catch(Exception e)
                    {

                    }
                    if(sqLiteDatabase != null)
                    {
                        cursor = sqLiteDatabase.query(table, projection, selection, selectionArgs, null, null, null);
                        // An empty result is closed and turned into null, so callers must read
                        // null as no matching rows as well as an unknown URI or an unavailable
                        // database.
                        if (cursor != null && cursor.getCount() == 0) {
                            cursor.close();
                            cursor = null;
                        }
                    }
                }
                break;

            default:
                break;
        }
        Log.d("MarketP", "local query " + (System.currentTimeMillis() - l));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes are only accepted through update; insert and delete leave the database untouched.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long l = System.currentTimeMillis();
        int ret = 0;
        switch(uriMatcher.match(uri))
        {
            case 1:
                List uris = uri.getPathSegments();
                if(uris.size() > 0)
                {
                    String tableName = (String)uris.get(0);
                    SQLiteDatabase sqLiteDatabase = null;
                    try
                    {
                        sqLiteDatabase = dbHelper.getWritableDatabase();
                    }
                    catch(Exception e)
                    {

                    }
                    if(sqLiteDatabase != null)
                    {
                        // CONFLICT_REPLACE removes any existing row with the same _key before
                        // inserting the new values, so this acts as an upsert and ignores
                        // selection and selectionArgs. The result is the new row id cast to int,
                        // or -1 when the insert fails, not a count of updated rows.
                        ret = (int)sqLiteDatabase.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        Log.d("MarketP", "local update " + (System.currentTimeMillis() - l));
                        break;
                    }

                }
                // falls through when nothing was written

            default:
                Log.d("MarketP", "local update " + (System.currentTimeMillis() - l));
        }
        return ret;
    }
}
