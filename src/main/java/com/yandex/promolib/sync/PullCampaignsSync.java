/*
 * Seeds this app's campaign store once from another app's provider. Unless the preferences already
 * record the migration, it acquires a client for its own provider and tries each other app found
 * by ServiceFinder in turn, stopping at the first one that yields campaigns. The migration flag is
 * set after the loop whatever the outcome, so the copy is attempted only once whenever the client
 * could be acquired.
 */
package com.yandex.promolib.sync;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.promolib.cache.CampaignDao;
import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.util.CursorCloser;
import com.yandex.promolib.util.Logger;
import com.yandex.promolib.util.PromoPreferences;
import com.yandex.promolib.util.ServiceFinder;

import java.util.Iterator;
import java.util.List;

public class PullCampaignsSync extends BaseSyncTask {

    private static final String TAG = PullCampaignsSync.class.getSimpleName();

    /**
     * Copies campaigns from the provider of {@code sourcePkg} into {@code target}.
     * @return true if the source had campaigns and all of them were copied
     */
    private boolean copyCampaignsFrom(final String sourcePkg, final ContentProviderClient target) {
        // The target uses appendEncodedPath and the source uses appendPath; for the literal
        // campaignsinfo both produce the same path.
        final Uri targetUri = YPLContentProvider.buildContentUri(context.getPackageName()).buildUpon().appendEncodedPath("campaignsinfo").build();
        final Uri sourceUri = YPLContentProvider.buildContentUri(sourcePkg).buildUpon().appendPath("campaignsinfo").build();
        Cursor c = null;

        boolean data_migration_completed = false;

        try {
            c = context.getContentResolver().query(sourceUri, null, null, null, null);
            // A null or empty source cursor leaves the result false, so run goes on to the next
            // package.
            if(c != null && c.getCount() > 0) {
                while(c.moveToNext()) {
                    target.insert(targetUri, CampaignDao.cursorToValues(c));
                }
                // Set only once the loop has finished; if an insert throws partway through, the
                // rows already copied remain and false is returned.
                data_migration_completed = true;

            }
        } catch (SecurityException e) {
            return data_migration_completed;
        } catch (Exception e) {
            return data_migration_completed;
        } finally {
            CursorCloser.closeCursor(c);
        }

        return data_migration_completed;
    }

    @Override
    public void run() {
        super.run();

        final PromoPreferences promoPreferences = new PromoPreferences(context);
        if(!promoPreferences.isDataMigrationCompleted()) {
            final ContentResolver contentResolver = context.getContentResolver();
            final String uri = ContentResolver.SCHEME_CONTENT + "://" + context.getPackageName() + "." + YPLContentProvider.AUTHORITY;
            ContentProviderClient contentResolver2 = null;

            try {
                contentResolver2 = contentResolver.acquireContentProviderClient(Uri.parse(uri));
            } catch (SecurityException e) {
                contentResolver2 = null;
            } catch (Exception e) {
                Logger.logInfo(TAG, "> Smth was wrong while interacting with some resolver");
                contentResolver2 = null;
            }

            if(contentResolver2 != null) {
                final List<ComponentName> otherPromolibs = ServiceFinder.getServiceComponents(context, context.getPackageName());
                boolean data_migration_completed = false;
                // The loop ends as soon as one source succeeds; otherwise every package returned
                // by ServiceFinder for this package name is tried.
                for(Iterator<ComponentName> iter = otherPromolibs.iterator(); !data_migration_completed && iter.hasNext();)
                    data_migration_completed = copyCampaignsFrom(iter.next().getPackageName(), contentResolver2);
                promoPreferences.setDataMigrationCompleted();
                // Releases the client acquired above, after all copying is done.
                contentResolver2.release();
            }
        }
    }
}
