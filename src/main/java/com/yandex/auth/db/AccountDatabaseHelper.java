/*
 * Keeps payment tokens in one SQLite table and acts as the process-wide PaymentTokenDao. saveToken
 * purges expired rows and inserts one row per call. getTokens returns unexpired rows for a client
 * and login, keeping those whose stored x-token hash matches and queuing the rest for deletion.
 * Batch deletions run on one background thread, and the syncInProgress flag, guarded by this
 * object's monitor, allows one pending batch at a time.
 */
package com.yandex.auth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import com.yandex.auth.accounts.ClientSecrets;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.payment.PaymentTokenDao;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AccountDatabaseHelper extends SQLiteOpenHelper implements PaymentTokenDao {
    private static volatile AccountDatabaseHelper instance = null;
    /**
     * Raised when a deletion batch is queued and cleared by DeleteTokensTask after it runs; while
     * raised, further batches are dropped, not queued.
     */
    boolean syncInProgress;
    /**
     * Single worker thread, so queued deletions run one after another, off the caller's thread.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    public static AccountDatabaseHelper getInstance(Context context) {
        // Double-checked creation on the volatile field, so all callers share one helper and its
        // open database.
        if (instance == null) {
            synchronized (AccountDatabaseHelper.class) {
                if (instance == null) {
                    instance = new AccountDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    private AccountDatabaseHelper(Context context) {
        // File AccountManager.db at schema version 2; a lower stored version goes through
        // onUpgrade.
        super(context, "AccountManager.db", null, 2);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE token(clientId TEXT, login TEXT, token TEXT, expires TEXT, type TEXT, xTokenHash TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, so all stored tokens are discarded.
        db.execSQL("DROP TABLE IF EXISTS token");
        db.execSQL("CREATE TABLE token(clientId TEXT, login TEXT, token TEXT, expires TEXT, type TEXT, xTokenHash TEXT)");
    }

    @Override // com.yandex.auth.payment.PaymentTokenDao
    public final void saveToken(AuthToken authToken, String login, String xToken) {
        SQLiteDatabase db = getWritableDatabase();
        String xTokenHash = hashXToken(xToken);
        // Rows whose expiry in milliseconds is before now are removed first; rows saved without an
        // expiry hold NULL and do not match this comparison.
        db.delete("token", "expires<?", new String[]{String.valueOf(new Date().getTime())});
        ContentValues values = new ContentValues();
        // The clientId column takes the token's tokenSecret and the type column its clientId;
        // TokenRecord maps them back the same way.
        values.put("clientId", authToken.tokenSecret);
        values.put("login", login);
        values.put("token", authToken.token);
        if (CommonUtils.copyDate(authToken.expiresAt) != null) {
            values.put("expires", Long.valueOf(CommonUtils.copyDate(authToken.expiresAt).getTime()));
        }
        if (xTokenHash != null) {
            values.put("xTokenHash", xTokenHash);
        }
        values.put("type", authToken.clientId);
        db.insert("token", null, values);
    }

    @Override // com.yandex.auth.payment.PaymentTokenDao
    public final List<AuthToken> getTokens(String login, String clientId, String xToken) {
        List<AuthToken> result = new ArrayList<>();
        List<AuthToken> tokensToDelete = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Only rows expiring after now are read, so rows saved without an expiry are never
        // returned.
        String[] selectionArgs = {clientId, login, String.valueOf(new Date().getTime())};
        Cursor cursor = null;
        try {
            cursor = db.query("token", null, "clientId=? AND login=? AND expires>?", selectionArgs, null, null, null);
            String xTokenHash = hashXToken(xToken);
            while (cursor.moveToNext()) {
                int iClientId = cursor.getColumnIndex("clientId");
                int iToken = cursor.getColumnIndex("token");
                int iExpires = cursor.getColumnIndex("expires");
                int iType = cursor.getColumnIndex("type");
                int iXTokenHash = cursor.getColumnIndex("xTokenHash");
                String clientIdRes = cursor.getString(iClientId);
                String token = cursor.getString(iToken);
                long expires = cursor.getLong(iExpires);
                String type = cursor.getString(iType);
                String xTokenHashRes = cursor.getString(iXTokenHash);
                TokenRecord record = new TokenRecord(token, xTokenHashRes, clientIdRes, expires, type);
                // Without an x-token every stored token is accepted
                boolean matches = true;
                // A stored hash that is null or differs counts as a mismatch, e.g. a row saved
                // without an x-token is dropped once a caller supplies one.
                if (xTokenHash != null) {
                    matches = xTokenHash.equals(record.xTokenHash);
                }
                if (matches) {
                    result.add(record);
                } else {
                    tokensToDelete.add(record);
                }
            }
            // Mismatched rows are deleted later by token value; the batch is dropped if another is
            // still pending.
            if (!tokensToDelete.isEmpty()) {
                deleteTokens(tokensToDelete);
            }
            return result;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    public final synchronized void deleteLogins(List<String> logins) {
        if (this.syncInProgress) {
            return;
        }
        deleteByColumn("login", logins);
    }

    /**
     * One entry per row, so a login with several tokens appears several times.
     */
    public final List<String> getLogins() {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("token", new String[]{"login"}, null, null, null, null, null);
            int iLogin = cursor.getColumnIndex("login");
            while (cursor.moveToNext()) {
                result.add(cursor.getString(iLogin));
            }
            return result;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    private synchronized void deleteTokens(List<AuthToken> tokensToDelete) {
        if (this.syncInProgress) {
            return;
        }
        List<String> tokens = new ArrayList<>();
        for (AuthToken token : tokensToDelete) {
            tokens.add(token.token);
        }
        deleteByColumn("token", tokens);
    }

    private synchronized void deleteByColumn(String column, List<String> values) {
        if (this.syncInProgress) {
            return;
        }
        // The flag is raised before work reaches the executor and cleared by the task in a finally
        // block, so a failed deletion still lets later batches through.
        this.syncInProgress = true;
        this.executor.execute(DeleteTokensTask.create(this, column, values));
    }

    @Nullable
    private static String hashXToken(@Nullable String xToken) {
        // A null x-token stays null, which getTokens treats as accepting all rows and saveToken as
        // leaving the column empty.
        return xToken == null ? null : ClientSecrets.hash(xToken);
    }

    public final synchronized void deleteToken(String token) {
        // Runs on the calling thread and ignores syncInProgress, unlike the batch deletions.
        SQLiteDatabase db = getWritableDatabase();
        db.delete("token", "token==?", new String[]{token});
    }
}
