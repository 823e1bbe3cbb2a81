/*
 * Upgrades the database by dropping both tables and recreating them empty through onCreate.
 */
package com.symelix.yylove.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/** WARNING: Drops all tables on upgrade! */
public class DevOpenHelper extends DatabaseOpenHelper {

    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Every stored chat list row and message is lost on any version change.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
