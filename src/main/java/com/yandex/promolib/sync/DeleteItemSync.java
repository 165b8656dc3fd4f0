/*
 * Asks every installed app whose service answers the synchronizing-ads action to delete one
 * campaign from its provider. The campaign id comes from SYNC_DATA, and the package named in
 * SYNC_FROM_PKG is skipped so the sender is not asked again.
 */
package com.yandex.promolib.sync;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.util.Logger;

import java.util.Locale;

public class DeleteItemSync extends BaseSyncTask {
    private static final String TAG = DeleteItemSync.class.getSimpleName();

    @Override
    public void run() {
        super.run();

        final String id = data.getString("SYNC_DATA");
        final String targetPkg = data.getString("SYNC_FROM_PKG");

        final Intent syncIntent = new Intent("com.yandex.promolib.intent.action.YPLSynchronizingAdsService");
        for(ResolveInfo rinfo : context.getPackageManager().queryIntentServices(syncIntent, 0)) {
            final String pkg = rinfo.serviceInfo.packageName;
            if(!pkg.equals(targetPkg)) {
                final String uri = String.format(Locale.US, YPLContentProvider.DELETE_CAMPAIGN_URI, pkg, id);
                // Failures are handled per package: a SecurityException is dropped silently, any
                // other error is logged, and the loop moves on to the next app.
                try {
                    context.getContentResolver().delete(Uri.parse(uri), null, null);
                } catch (SecurityException e) {

                } catch (Exception e) {
                    Logger.logInfo(TAG, "> Smth was wrong while interacting with some resolver");
                }
            }
        }
    }

}
