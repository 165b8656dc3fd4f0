/*
 * Wraps content-provider and database access: reading a campaign directory size through the
 * provider, opening a ReportStorage, and closing cursors only when they are open. Failures are
 * swallowed and turned into defaults, 0 or null, so callers must check results rather than catch
 * exceptions.
 */
package com.yandex.promolib.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.yandex.promolib.cache.ReportStorage;
import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.util.Locale;

public final class CursorCloser {

    private static final String TAG = CursorCloser.class.getSimpleName();

    private CursorCloser(){

    }

    /**
     * Formats the campaign id into the provider's size URI and reads campaigns_dir_size from the
     * first row. An empty cursor, a null cursor or any thrown exception leaves 0, and the finally
     * block closes the cursor on every path.
     */
    public static final int getCampaignsDirSize(Context context,
            String campaignId) {
        int campaignsDirSize = 0;
        Cursor query = null;
        try {
            String campaignsUri = String.format(Locale.US,
                                                YPLContentProvider.CAMPAIGNS_SIZE_URI, campaignId);
            query = context.getContentResolver().query(Uri.parse(campaignsUri),
                    null, null, null, null);
            if (query.moveToFirst()) {
                int filedSize = query.getColumnIndex("campaigns_dir_size");
                campaignsDirSize = query.getInt(filedSize);
            }
        } catch (SecurityException e) {
            // implicitly ignored
        } catch (Exception e) {
            // implicitly ignored
        } finally {
            closeCursor(query);
        }
        return campaignsDirSize;
    }

    /**
     * Returns null when open throws SQLException, so callers must check for null before use.
     */
    public static final ReportStorage openDatabase(Context context) {
        ReportStorage reportStorage = null;
        try {
            reportStorage = new ReportStorage(context);
            reportStorage.open();
        } catch (SQLException e) {
            reportStorage = null;
        }
        return reportStorage;
    }

    /**
     * Tolerates null and already-closed cursors, so it can run unconditionally in finally blocks.
     */
    public static final void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
