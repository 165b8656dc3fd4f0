/*
 * Copies every campaign in this app's provider into the provider of the package named in
 * SYNC_DATA. It acquires a client for the target's authority, queries its own campaignsinfo table
 * through the ContentResolver, and inserts each row through that client. The target provider
 * treats each insert as an insert or update.
 */
package com.yandex.promolib.sync;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.promolib.cache.CampaignDao;
import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.util.CursorCloser;

public class PushCampaignsSync extends BaseSyncTask {
    private static final String TAG = PushCampaignsSync.class.getSimpleName();

    private void copyCampaigns(final String sourceProviderAuthority, final String targetProviderAuthority, final ContentProviderClient target) {
        final Uri targetUri = Uri.parse(targetProviderAuthority + "/campaignsinfo");
        final Uri sourceUri = Uri.parse(sourceProviderAuthority + "/campaignsinfo");
        Cursor c = null;

        try {
            c = context.getContentResolver().query(sourceUri, null, null, null, null);
            while(c != null && c.moveToNext()) {
                target.insert(targetUri, CampaignDao.cursorToValues(c));
            }
        } catch(Exception e) {
        } finally {
            CursorCloser.closeCursor(c);
        }
    }

    @Override
    public void run() {
        super.run();

        final String targetPkg = data.getString("SYNC_DATA");
        final ContentResolver contentResolver = context.getContentResolver();
        final String uri = ContentResolver.SCHEME_CONTENT + "://" + targetPkg + "." + YPLContentProvider.AUTHORITY;
        ContentProviderClient contentResolver2 = null;

        try {
            // If the acquire throws or returns null, the target has no reachable provider and
            // nothing is copied.
            contentResolver2 = contentResolver.acquireContentProviderClient(Uri.parse(uri));
        } catch (Exception e) {
            contentResolver2 = null;
        }

        if(contentResolver2 != null) {
            final String uri2 = "content://" + context.getPackageName() + "." + YPLContentProvider.AUTHORITY;
            copyCampaigns(uri2, uri, contentResolver2);
            contentResolver2.release();
        }
    }
}
