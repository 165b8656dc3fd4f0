/*
 * Background job that deletes each token row whose given column equals one of the listed values,
 * one delete per value. It then clears the helper's syncInProgress flag under the helper's
 * monitor, so the helper's synchronized methods see the change and can queue the next batch.
 */
package com.yandex.auth.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class DeleteTokensTask implements Runnable {
    private final String column;
    private final AccountDatabaseHelper helper;
    private final List<String> tokens;

    private DeleteTokensTask(AccountDatabaseHelper helper, String column, List<String> tokens) {
        this.helper = helper;
        this.column = column;
        this.tokens = tokens;
    }

    public static Runnable create(AccountDatabaseHelper helper, String column, List<String> tokens) {
        return new DeleteTokensTask(helper, column, tokens);
    }

    @Override // java.lang.Runnable
    public final void run() {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        try {
            // The column name goes into the SQL text, while each value is bound as a parameter.
            String where = this.column + "==?";
            for (String token : this.tokens) {
                db.delete("token", where, new String[]{token});
            }
        } finally {
            synchronized (this.helper) {
                this.helper.syncInProgress = false;
            }
        }
    }
}
