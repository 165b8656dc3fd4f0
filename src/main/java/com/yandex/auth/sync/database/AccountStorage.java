/*
 * Reads and writes the account list through an AccountProviderApi backed by the app's
 * ContentResolver. It uses either the default account URI or one supplied by the caller. Reading
 * turns cursor rows into CachedYandexAccount objects via parseCursor, which AccountCollector also
 * uses. Writing converts each account to ContentValues under the same column names and hands the
 * whole array to replaceAccounts.
 */
package com.yandex.auth.sync.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.data.AbstractExtraData;
import com.yandex.auth.data.ExtraDataFactory;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountStorage {
    static {
        CommonUtils.getClassTag(AccountStorage.class);
    }
    private AccountProviderApi provider;
    private Uri uri;

    public AccountStorage() {
        Context context = AppContext.getContext();
        provider = new SystemAccountProvider(context.getContentResolver());
        uri = AuthHelper.getAccountUri();
    }

    // To allow custom uri
    public AccountStorage(final Uri uri) {
        Context context = AppContext.getContext();
        provider = new SystemAccountProvider(context.getContentResolver());
        this.uri = uri;
    }

    /**
     * Exceptions from the provider or parsing are not caught here and reach the caller, but the
     * cursor is still closed in the finally block.
     */
    public final List<CachedYandexAccount> readAccounts() {
        Cursor cursor = null;
        try {
            cursor = provider.queryAccounts(uri);
            return parseCursor(cursor);
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    /**
     * Array index i holds list element i, so row order follows the list. An empty list gives an
     * empty array, which still reaches replaceAccounts.
     */
    public final void writeAccounts(List<CachedYandexAccount> accountsList) {
        int size = accountsList.size();
        ContentValues[] allValues = new ContentValues[size];
        for (int i = 0; i < size; ++i) {
            CachedYandexAccount acc = accountsList.get(i);
            ContentValues values = new ContentValues();
            values.put("name", acc.name);
            values.put("xtoken", acc.getPassword());
            values.put("type", acc.getAccountType());
            // Affinity is stored by enum name so that parseCursor can restore it with valueOf.
            values.put("affinity", acc.getAffinity().name());
            values.put("extra_data", acc.extraData.serialize());
            allValues[i] = values;
        }

        provider.replaceAccounts(uri, allValues);
    }

    /**
     * A null cursor gives an empty list. Column indexes are looked up once, before the row loop.
     * Name and xtoken are read directly, while type, affinity and extra_data are optional. For
     * example, a provider without an affinity column yields accounts with DEFAULT affinity and
     * type "login" if type is also absent. An affinity string that is not a constant name makes
     * valueOf throw.
     */
    public static List<CachedYandexAccount> parseCursor(Cursor c) {
        List<CachedYandexAccount> list = new ArrayList<>();
        if (c != null) {
            final int cIndexName = c.getColumnIndex("name");
            final int cIndexXToken = c.getColumnIndex("xtoken");
            final int cIndexType = c.getColumnIndex("type");
            final int cIndexAffinity = c.getColumnIndex("affinity");
            final int cIndexExtra =  c.getColumnIndex("extra_data");

            while (c.moveToNext()) {
                final String name = c.getString(cIndexName);
                final String xToken = c.getString(cIndexXToken);
                final String type = getColumnValue(c, cIndexType, "login");
                final String affinity = getColumnValue(c, cIndexAffinity, AmTypes$Affinity.DEFAULT.name());
                final AbstractExtraData extraData =
                        ExtraDataFactory.createLazy(getColumnValue(c, cIndexExtra, null));

                list.add(new CachedYandexAccount(name, xToken, type, extraData, AmTypes$Affinity.valueOf(affinity)));
            }
        }
        return list;
    }

    /**
     * The default applies only when the column is absent (index -1). A present column holding null
     * returns null, not the default.
     */
    private static String getColumnValue(final Cursor c, final int columnIndex, final String defaultValue) {
        if (columnIndex != -1) {
            return c.getString(columnIndex);
        }
        return defaultValue;
    }
}
