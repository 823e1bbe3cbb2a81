/*
 * Opens the database at DaoMaster.SCHEMA_VERSION and creates all tables when the database is first
 * created. It is abstract because onUpgrade is left to subclasses.
 */
package com.symelix.yylove.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        // onCreate runs only for a new database, so tables are created without an existence check.
        DaoMaster.createAllTables(db, false);
    }
}
