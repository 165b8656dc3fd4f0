/*
 * Creates and upgrades the single account table. upgrade looks at the columns that really exist
 * rather than trusting the version numbers, so one pass repairs any older layout.
 */
package com.yandex.auth.sync.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * The account provider's database: one table "account" with the columns AccountStorage writes and
 * parseCursor reads.
 */
public final class DatabaseSchema {
    private DatabaseSchema() {
    }

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
                + "xtoken TEXT, type TEXT, affinity TEXT, extra_data TEXT)");
    }

    /**
     * Older databases lack some of the later columns; each missing one is added, with the default
     * parseCursor would give, so stored accounts are kept.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(account)", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        // No rows means there is no account table, so the table is built fresh with every column
        // instead of being altered.
        if (columns.isEmpty()) {
            create(db);
            return;
        }
        // Each check runs on its own, so a table missing only affinity gets just that column.
        // Running upgrade a second time adds nothing, because every column is then found.
        if (!columns.contains("type")) {
            db.execSQL("ALTER TABLE account ADD COLUMN type TEXT DEFAULT 'login'");
        }
        if (!columns.contains("affinity")) {
            db.execSQL("ALTER TABLE account ADD COLUMN affinity TEXT DEFAULT 'PROD'");
        }
        if (!columns.contains("extra_data")) {
            db.execSQL("ALTER TABLE account ADD COLUMN extra_data TEXT");
        }
    }
}
