/*
 * Tracks one current BannerLoader and turns its outcome into a ResultReceiver message.
 * startLoader, cancelLoader and onFinished all hold the same lock, so replacing, cancelling and
 * clearing the current loader do not interleave. A finished loader that was not cancelled produces
 * code 2 with the banner written into the bundle, or code 4 with the failure reason. Both messages
 * carry the destination package under DST_PKG.
 */
package com.yandex.promolib.request2;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.volley.RequestQueue;
import com.yandex.promolib.campaign.BannerInfo;
import com.yandex.promolib.request.RequestQueueProvider;
import com.yandex.promolib.service.BoundApp;
import com.yandex.promolib.storage.PreferencesStore;
import com.yandex.promolib.util.DisplayFailure;
import com.yandex.promolib.util.SdkUtils;

public class PromoRequestManager implements ResultCallback {

    private static final String TAG = PromoRequestManager.class.getSimpleName();

    final private Object lock           = new Object();

    private final Context           context;
    private final RequestQueue      requestQueue;
    private final PreferencesStore  storage;

    /**
     * Null when no loader is pending; cleared by cancelLoader and by each onFinished from a
     * BannerLoader.
     */
    private BannerLoader currentLoader;

    private ResultReceiver resultReceiver = null;

    public PromoRequestManager(Context ctx) {
        context         = ctx;
        currentLoader   = null;
        requestQueue    =           RequestQueueProvider.getQueue(context);
        storage         = new PreferencesStore(ctx);
    }

    private void sendResult(BannerLoader source) {
        // With no receiver set, the outcome is dropped silently.
        if (resultReceiver != null) {

            Bundle report = new Bundle();
            report.putString("DST_PKG", source.getDestinationPackage());
            BannerInfo campaign = source.getCampaign();

            if(campaign != null) {
                SdkUtils.writeBannerCampaign(campaign, report);
                resultReceiver.send(2, report);
            }
            else {
                DisplayFailure.toBundle(report, source.getFailReason());
                resultReceiver.send(4, report);
            }
        }
    }

    public void cancelLoader() {
        synchronized (lock) {
            if (currentLoader != null)
                currentLoader.cancel();
            currentLoader = null;
        }
    }

    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    /**
     * A call for the same UID while a loader is pending is ignored. A different UID cancels the
     * pending loader and starts a new one, and the cancelled loader's later callback sends
     * nothing.
     */
    public void startLoader(BoundApp bndapp) {
        synchronized (lock) {
            if(currentLoader == null) {
                currentLoader = new BannerLoader(bndapp, requestQueue, this, storage);
                currentLoader.start();
            }
            else if (currentLoader.getServiceContext().getUid() != bndapp.getUid()) {
                currentLoader.cancel();
                currentLoader = new BannerLoader(bndapp, requestQueue, this, storage);
                currentLoader.start();
            }
        }
    }

    @Override
    public void onFinished(Object source, boolean completed) {
        if(source instanceof BannerLoader) {
            synchronized (lock) {
                BannerLoader loader = (BannerLoader) source;
                // cancel() sets finished, so a loader cancelled after computing its result is not
                // reported.
                if (completed && !loader.isFinished())
                    sendResult(loader);
                currentLoader = null;
            }
        }

    }
}
