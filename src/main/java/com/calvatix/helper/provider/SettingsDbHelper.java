/*
 * Creates and opens the provider's SQLite file at schema version 1, holding one settings table of
 * text key/value pairs with the key as primary key.
 */
package com.calvatix.helper.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SettingsDbHelper extends SQLiteOpenHelper
{
    public SettingsDbHelper(Context context)
    {
        super(context, "calvatix_provider.db3", null, 1);
    }

    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS settings ( _key TEXT PRIMARY KEY NOT NULL UNIQUE, _value TEXT ) ");
    }

    /**
     * Empty upgrade and downgrade hooks leave existing data as is when the version number changes;
     * overriding onDowngrade also avoids SQLiteOpenHelper's default downgrade exception.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {

    }

    @Override
    public final void onDowngrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {

    }
}
