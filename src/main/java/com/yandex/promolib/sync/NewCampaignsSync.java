/*
 * Pushes a list of campaign rows, taken from the SYNC_DATA parcelable list, into every app whose
 * service answers the synchronizing-ads action. Each row is inserted at that app's new-campaign
 * URI, which the provider treats as insert or update. The service list is queried once and reused,
 * so each row goes to every package in turn, always skipping SYNC_FROM_PKG.
 */
package com.yandex.promolib.sync;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewCampaignsSync extends BaseSyncTask {
    private static final String TAG = NewCampaignsSync.class.getSimpleName();

    @Override
    public void run() {
        super.run();

        final ArrayList<ContentValues> cvals = data.getParcelableArrayList("SYNC_DATA");
        final String targetPkg = data.getString("SYNC_FROM_PKG");

        final Intent syncIntent = new Intent("com.yandex.promolib.intent.action.YPLSynchronizingAdsService");

        final List<ResolveInfo> rinfos = context.getPackageManager().queryIntentServices(syncIntent, 0);
        for(final ContentValues cval : cvals) {
            for(final ResolveInfo rinfo : rinfos) {
                final String pkg = rinfo.serviceInfo.packageName;
                if(!pkg.equals(targetPkg)) {
                    final String uri = String.format(Locale.US, YPLContentProvider.NEW_CAMPAIGN_URI, pkg);
                    try {
                        // A failed insert is skipped, so the remaining rows and packages still
                        // receive their data.
                        context.getContentResolver().insert(Uri.parse(uri), cval);
                    } catch (SecurityException e) {

                    } catch (Exception e) {
                        Logger.logInfo(TAG, "> Smth was wrong while interacting with some resolver");
                    }
                }
            }
        }
    }
}
