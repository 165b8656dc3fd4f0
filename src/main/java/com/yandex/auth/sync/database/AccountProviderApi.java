/*
 * Declares the four provider calls the sync code needs: reading a retail token, reading a library
 * version, listing accounts, and replacing accounts in bulk.
 */
package com.yandex.auth.sync.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Access to an account provider's URIs (account, lib, retail).
 */
public interface AccountProviderApi {
    String queryRetailToken(Uri uri);

    ProviderVersion queryVersion(Uri uri);

    Cursor queryAccounts(Uri uri);

    void replaceAccounts(Uri uri, ContentValues[] values);
}
