/*
 * Implements AccountProviderApi over a ContentResolver with single-row token and version reads,
 * account reads, and a batch replace. Account reads try the account_extended path, then the
 * account path. If that second query returns null or is denied, they build an in-memory cursor
 * from AccountCollector's system accounts. Writes delete everything at the URI and insert the new
 * rows in one applyBatch call.
 */
package com.yandex.auth.sync.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.yandex.auth.analytics.ErrorAnalytics;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;

public class SystemAccountProvider implements AccountProviderApi {
    private static String tag = CommonUtils.getClassTag(SystemAccountProvider.class);

    private final ContentResolver resolver;

    public SystemAccountProvider(ContentResolver resolver) {
        new StringBuilder("init SystemContentResolver with content resolver: ").append(resolver);
        this.resolver = resolver;
    }

    /**
     * Reads only the first row's "token" column. The result is null for a null or empty cursor and
     * for any exception; UnsupportedOperationException is swallowed without logging, while other
     * errors are logged.
     */
    @Override
    public final String queryRetailToken(Uri uri) {
        new StringBuilder("Start retailToken() for uri: ").append(uri);
        Cursor cursor = null;
        String result = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("token"));
            }
        } catch (UnsupportedOperationException e) {
            new StringBuilder("Unsupported exception while querying uri ").append(uri);
        } catch (Exception e) {
            Log.e(tag, "Error while querying retail token", e);
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * The version is read as a float from the "name" column. It stays -1 when there is no row or
     * the query fails, and a ProviderVersion is returned in every case.
     */
    @Override
    public final ProviderVersion queryVersion(Uri uri) {
        new StringBuilder("Start version() for uri: ").append(uri);
        float version = -1;
        int buildType = -1;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                version = cursor.getFloat(cursor.getColumnIndex("name"));
                buildType = cursor.getInt(cursor.getColumnIndex("build_type"));
            }
        } catch (UnsupportedOperationException e) {
            new StringBuilder("Unsupported exception while querying uri: ").append(uri);
        } catch (Exception e) {
            Log.e(tag, "Error while querying version", e);
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        new StringBuilder("Finish version() with result (v: ").append(version).append(", b: ").append(buildType).append(")");
        return new ProviderVersion(version);
    }

    @Override
    public final Cursor queryAccounts(Uri uri) {
        new StringBuilder("Start query() accounts for uri: ").append(uri);
        Uri extUri = withLastPathSegment(uri, "account_extended");
        Cursor cursor = null;

        // explicitly query account_extended first
        try {
            cursor = resolver.query(extUri, null, null, null, null);
        } catch (Exception e) {
            // ignore
        }

        // A null cursor, or one that threw above, triggers the plain account path.
        if (cursor == null) {
            Uri accountUri = withLastPathSegment(uri, "account");
            try {
                cursor = resolver.query(accountUri, null, null, null, null);
                // A null result is reported to analytics and replaced by the in-memory cursor.
                // Exceptions other than SecurityException from this query reach the caller.
                if (cursor == null) {
                    ErrorAnalytics.reportNullCursor(extUri, accountUri);
                    cursor = createAccountsCursor();
                }
            } catch (SecurityException e) {
                ErrorAnalytics.reportQuerySecurityException(extUri, accountUri, e);
                new StringBuilder("Security exception while quering accounts for URI:").append(accountUri);
                cursor = createAccountsCursor();
            }
        }
        return cursor;
    }

    /**
     * The columns match those parseCursor reads, so this cursor parses like one from a real
     * provider. Building it runs AccountCollector, which can itself query providers.
     */
    private static Cursor createAccountsCursor() {
        String[] columnNames = new String[]{
                "name",
                "xtoken",
                "type",
                "affinity",
                "extra_data"
        };
        MatrixCursor cursor = new MatrixCursor(columnNames);

        Collection<CachedYandexAccount> systemAccounts = AccountCollector.collectAccounts();
        for (CachedYandexAccount cachedYandexAccount : systemAccounts) {
            cursor.addRow(new Object[]{
                    cachedYandexAccount.name,
                    cachedYandexAccount.getPassword(),
                    cachedYandexAccount.getAccountType(),
                    cachedYandexAccount.getAffinity().toString(),
                    cachedYandexAccount.extraData.serialize()
            });
        }

        return cursor;
    }

    /**
     * Works by text replacement on the whole URI string, swapping the last path segment's text for
     * the given segment.
     */
    private static Uri withLastPathSegment(Uri uri, String segment) {
        String lastSignificant = uri.getLastPathSegment();
        return Uri.parse(uri.toString().replace(lastSignificant, segment));
    }

    /**
     * The delete comes first so that after the batch the table holds only the new rows.
     * RemoteException and OperationApplicationException are swallowed, so the caller gets no
     * signal that the batch failed.
     */
    @Override
    public final void replaceAccounts(Uri uri, ContentValues[] allValues) {
        new StringBuilder("Replacing accounts on uri: ").append(uri);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // remove all existing accounts before inserting the new ones
        operations.add(ContentProviderOperation.newDelete(uri).build());

        // добавляем акки
        for (ContentValues values : CommonUtils.nonNullArray(allValues)) {
            // One insert per values entry, in array order, all at the same URI.
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
        }

        try {
            // The batch is sent to the authority taken from the URI, so all operations must target
            // that provider.
            resolver.applyBatch(uri.getAuthority(), operations);
        } catch (RemoteException ignored) {
            // Ignorables
        } catch (OperationApplicationException ignored) {
            // Ignorables
        }
    }

}
