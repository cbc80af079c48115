/*
 * Opens the app's SQLite database through SQLiteOpenHelper. The helper creates the file on first
 * use and calls onCreate, or calls onUpgrade when DATABASE_VERSION rises above the stored version.
 */
package com.welvonor.katmoviehd.Presenters.DBUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "katmoviehd.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
