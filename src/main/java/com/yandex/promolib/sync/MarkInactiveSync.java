/*
 * Tells every app whose service answers the synchronizing-ads action to mark one campaign
 * inactive, which the provider does through CampaignDao.blockCampaign. The campaign id comes from
 * SYNC_DATA, and the package named in SYNC_FROM_PKG is skipped.
 */
package com.yandex.promolib.sync;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.util.Logger;

import java.util.Locale;

public class MarkInactiveSync extends BaseSyncTask {
    private static final String TAG = MarkInactiveSync.class.getSimpleName();

    @Override
    public void run() {
        super.run();

        final String id = data.getString("SYNC_DATA");
        final String targetPkg = data.getString("SYNC_FROM_PKG");

        final Intent syncIntent = new Intent("com.yandex.promolib.intent.action.YPLSynchronizingAdsService");
        for(ResolveInfo rinfo : context.getPackageManager().queryIntentServices(syncIntent, 0)) {
            final String pkg = rinfo.serviceInfo.packageName;
            if(!pkg.equals(targetPkg)) {
                final String uri = String.format(Locale.US, YPLContentProvider.CAMPAIGNS_INACTIVE_URI, pkg, id);
                try {
                    // The values are empty because the provider uses only the id in the path;
                    // errors are caught per package so one failing app does not stop the rest.
                    context.getContentResolver().update(Uri.parse(uri), new ContentValues(), null, null);
                } catch (SecurityException e) {

                } catch (Exception e) {
                    Logger.logInfo(TAG, "> Smth was wrong while interacting with some resolver");
                }
            }
        }
    }
}
