/*
 * A content provider that serves the local account table and a few computed rows under the
 * authority AmDetector finds for this package. onCreate must succeed first: it builds the shared
 * UriMatcher and opens the "am_accounts.db" helper. The matcher maps the paths account,
 * account_extended, package, lib and retail to codes 0 to 4. query builds a cursor for each code,
 * insert and delete accept only the account path, and applyBatch runs the base batch inside one
 * SQLite transaction.
 */
package com.yandex.auth.sync;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.analytics.ErrorAnalytics;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.reg.RegistrationUtils;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;

public abstract class AccountProvider extends ContentProvider {
    static final String TAG = CommonUtils.getClassTag(AccountProvider.class);
    private static final String[] COLUMNS = { "name", "xtoken", "type" };
    private SQLiteOpenHelper dbHelper;

    /**
     * Shared by all instances and replaced on each successful onCreate; its match codes are the
     * case labels used by query, insert and delete.
     */
    private static volatile UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        boolean ret = true;
        Context context = getContext();
        AppContext.init(context);

        // If this package declares no provider with a matching read permission, the matcher and
        // database stay unset and onCreate returns false.
        ProviderInfo providerInfo = AmDetector.getProviderForContext(context);
        if (providerInfo != null) {
            String authority = providerInfo.authority;
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(authority, "account", 0);
            uriMatcher.addURI(authority, "account_extended", 1);
            uriMatcher.addURI(authority, "package", 2);
            uriMatcher.addURI(authority, "lib", 3);
            uriMatcher.addURI(authority, "retail", 4);
            dbHelper = new AccountDatabaseHelper(AppContext.get(), "am_accounts.db");
        }
        else {
            ret = false;
        }
        return ret;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        MatrixCursor matrixCursor;
        switch (uriMatcher.match(uri)) {
            case 0:
                // Always uses the fixed name, xtoken and type columns on this path, whatever
                // projection the caller passes.
                cursor = queryAccounts(COLUMNS, selection, selectionArgs, sortOrder);
                break;
            case 1:
                // Uses the caller's projection; null returns every column of the table.
                cursor = queryAccounts(projection, selection, selectionArgs, sortOrder);
                break;
            case 2:
                // A one-row cursor holding this app's own package name.
                matrixCursor = new MatrixCursor(new String[] { "name" });
                cursor = matrixCursor;
                String packageName = AppContext.get().getPackageName();
                matrixCursor.addRow(new Object[] { packageName });
                break;
            case 3:
                matrixCursor = new MatrixCursor(new String[] {"name", "build_type"});
                cursor = matrixCursor;
                // Example: 473 + 3464 / 10000f = 473.3464, stored at column 0, where
                // YandexAccountsStateProvider reads it back as the library version.
                float version = parseVersion("473") + parseVersion("3464") / 10000f;
                int buildType = StartupManager.getStatus();
                new StringBuilder("version: ").append(version).append(" type: ").append(buildType);
                matrixCursor.addRow(new Object[] { version, buildType });
                break;
            case 4:
                // If no preferences or no non-blank token exist, the cursor stays null and query
                // returns null.
                String retailToken = null;

                final SharedPreferences preferences = AuthHelper.getRegistrationPrefs();
                if (preferences != null) {
                    retailToken = RegistrationUtils.getRetailToken(preferences);
                }

                if (!CommonUtils.isBlank(retailToken)) {
                    matrixCursor = new MatrixCursor(new String[] { "token" });
                    cursor = matrixCursor;
                    matrixCursor.addRow(new Object[] { retailToken });
                }

                break;
            default:
                // Unknown paths are logged and reported, and query returns null rather than
                // throwing.
                Log.w(TAG, "Unknown uri: " + uri);
                ErrorAnalytics.reportNoMatchInQuery(uri, AppContext.get());
                break;
        }

        return cursor;
    }

    private static int parseVersion(String major) {
        major.startsWith("${");
        return Integer.parseInt(major);
    }

    private Cursor queryAccounts(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        StartupManager.isInitialized();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query("account", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // getType and update always throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case 0:
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                try {
                    // A failed insert, such as a constraint conflict, is dropped silently, and the
                    // URI built from the "name" value is still returned.
                    db.insertOrThrow("account", null, values);
                } catch (SQLException ex) { }

                return Uri.withAppendedPath(AuthHelper.getAccountUri(), values.getAsString("name"));
        }
        throw new UnsupportedOperationException("try to insert to " + uri + " values " + values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case 0:
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // Removes every row of the account table, ignoring selection and selectionArgs,
                // and returns the number of rows deleted.
                return db.delete("account", null, null);
        }
        throw new UnsupportedOperationException("try to delete to " + uri + " values " + selection);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        // The base applyBatch calls this provider's insert and delete for each operation, so they
        // run on the same helper's database inside this transaction.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentProviderResult[] results = null;
        if (db != null) {
            try {
                db.beginTransaction();
                results = super.applyBatch(operations);
                db.setTransactionSuccessful();
            } catch (OperationApplicationException e) {
            } finally {
                db.endTransaction();
            }
        }
        return results;
    }

}
