/*
 * Opens the named SQLite account database at schema version 4 and leaves table creation and
 * migrations to DatabaseSchema.
 */
package com.yandex.auth.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yandex.auth.sync.database.DatabaseSchema;

/* package */ final class AccountDatabaseHelper extends SQLiteOpenHelper {

    /* package */ AccountDatabaseHelper(Context context, String name) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new
        // versions on the next open; null selects the default cursor factory.
        super(context, name, null, 4);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        DatabaseSchema.create(database);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        new StringBuilder("onUpgrade() from ").append(oldVersion).append(" to ").append(newVersion);
        DatabaseSchema.upgrade(database, oldVersion, newVersion);
    }
}
