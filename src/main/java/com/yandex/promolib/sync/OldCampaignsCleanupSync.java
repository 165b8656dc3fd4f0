/*
 * Trims the campaign store. It loads every campaign from this app's own provider, sorted oldest
 * update first, and deletes each one last updated 30 or more days ago. If that removes fewer than
 * 10 percent of the total, it also deletes the oldest remaining campaigns until 10 percent is
 * reached. Each deletion goes through DeleteItemSync, which sends it to every app with the
 * synchronizing-ads service.
 */
package com.yandex.promolib.sync;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yandex.promolib.cache.CampaignDao;
import com.yandex.promolib.campaign.CampaignLite;
import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.util.CursorCloser;
import com.yandex.promolib.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OldCampaignsCleanupSync extends BaseSyncTask {
    private static final String TAG = OldCampaignsCleanupSync.class.getSimpleName();

    @NonNull
    private List<CampaignLite> filterBefore(final List<CampaignLite> in, final long time_limit) {
        final List<CampaignLite> result = new ArrayList<>();

        for(int i = 0, size = in.size(); i < size; ++i) {
            final CampaignLite campaign = in.get(i);
            if(campaign.getLastTimeUpdate() <= time_limit)
                result.add(campaign);
        }

        return result;
    }

    private void deleteCampaigns(final List<CampaignLite> campaigns) {
        for(int i = 0, size = campaigns.size(); i < size; ++i)
            deleteCampaign(campaigns.get(i));
    }

    @Override
    public void run() {
        super.run();

        final List<CampaignLite> campaigns = loadCampaigns();
        if(campaigns.size() > 0) {
            final int percentage = 10;
            // Integer division rounds down: 25 campaigns give 25*10/100 = 2, and fewer than 10
            // campaigns give 0, so then only month-old campaigns are removed.
            final int delete_size = campaigns.size() * percentage / 100;

            final List<CampaignLite> list_older_month = filterBefore(campaigns, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30));
            deleteCampaigns(list_older_month);

            if(list_older_month.size() < delete_size) {
                final int delta_delete = delete_size - list_older_month.size();
                // removeAll keeps the remaining list in the oldest-first order from the query, so
                // the first delta_delete entries are the oldest not yet deleted; for example 50
                // campaigns with 2 month-old ones give a target of 5 and delete 3 more.
                campaigns.removeAll(list_older_month);
                for(int i = 0; i < delta_delete; ++i)
                    deleteCampaign(campaigns.get(i));
            }
        }
    }

    /**
     * The bundle carries no SYNC_FROM_PKG, so DeleteItemSync skips no package and this app's own
     * provider receives the delete as well.
     */
    void deleteCampaign(final CampaignLite campaign) {
        final Bundle data = new Bundle();
        data.putString("SYNC_DATA", campaign.getID());
        new DeleteItemSync().setContext(context).setData(data).run();
    }

    @NonNull
    List<CampaignLite> loadCampaigns() {
        final List<CampaignLite> result = new ArrayList<>();
        final String uri = ContentResolver.SCHEME_CONTENT + "://" + context.getPackageName() + "." + YPLContentProvider.AUTHORITY;
        final Uri targetUri = Uri.parse(uri + "/campaignsinfo");
        Cursor c = null;

        // If an error occurs, the rows read before it are still returned, and the cursor is closed
        // in every case.
        try {
            // Ascending last_time_updated order is what makes the extra deletions in run remove
            // the oldest campaigns first.
            c = context.getContentResolver().query(targetUri, null, null, null, "last_time_updated ASC");
            while(c != null && c.moveToNext()) {
                result.add(CampaignDao.readCampaign(c));
            }
        } catch (SecurityException e) {

        } catch (Exception e) {
            Logger.logInfo(TAG, "> Smth was wrong while interacting with some resolver");
        } finally {
            CursorCloser.closeCursor(c);
        }

        return result;
    }
}
