/*
 * Performs one banner request on its own thread. It checks the display throttle, fetches the
 * campaign list through the shared Volley queue, filters and sorts it with CampaignFilter, records
 * an impression for the chosen campaign, downloads its image and passes the outcome to a
 * ResultCallback. The RequestState is shared with the filter and with cancel(), and run() rechecks
 * it after each blocking step so that a cancelled load ends with onFinished(this, false) instead
 * of a result. Each branch of run() ends in one onFinished call, and failures carry a
 * DisplayFailure code from 0 to 3.
 */
package com.yandex.promolib.request2;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.yandex.promolib.DisplayFailReason;
import com.yandex.promolib.cache.CampaignDao;
import com.yandex.promolib.campaign.BannerInfo;
import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.campaign.CampaignConfig;
import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.request.ByteArrayRequest;
import com.yandex.promolib.request.CampaignRequest;
import com.yandex.promolib.request.Result;
import com.yandex.promolib.service.BoundApp;
import com.yandex.promolib.service.InternalConfig;
import com.yandex.promolib.storage.PreferencesStore;
import com.yandex.promolib.util.BannerValidator;
import com.yandex.promolib.util.CursorCloser;
import com.yandex.promolib.util.DisplayFailure;
import com.yandex.promolib.util.NoticeImageStore;
import com.yandex.promolib.util.NetworkHelper;
import com.yandex.promolib.util.ServiceFinder;

import java.util.List;
import java.util.Locale;

public class BannerLoader extends Thread {
    private static final String TAG = BannerLoader.class.getSimpleName();

    private final BoundApp      serviceContext;

    private final RequestQueue requestQueue;
    /**
     * Shared with the CampaignFilter built in filterCampaigns, so cancel() is also seen by the
     * filter before and after its work.
     */
    private final RequestState state;
    private final ResultCallback listener;
    private final DisplayThrottle throttle;
    private final String packageName;
    /**
     * Remains null unless a campaign was chosen; PromoRequestManager uses a null value to send the
     * failure report instead of a banner.
     */
    private BannerInfo campaign = null;
    /**
     * Set only by reportError and read by the callback through getFailReason().
     */
    private DisplayFailReason failReason;
    private InternalConfig settings;

    private Result<CampaignConfig> campaignFuture;

    //==============================================================================================
    public BannerLoader(BoundApp ctx, RequestQueue reqq, ResultCallback mgr, PreferencesStore storage) {
        requestQueue    = reqq;
        state           = new RequestState();
        serviceContext  = ctx;
        listener        = mgr;
        packageName     = serviceContext.getContext()
                                        .getPackageName();
        settings        = serviceContext.getExtras();
        // Reads its delays and last empty-response time from storage when constructed, so
        // throttling carries over between loaders.
        throttle        = new DisplayThrottle(storage, ctx);
    }

    /**
     * Queues the request on the shared queue and then waits for its outcome through
     * NetworkHelper.awaitResult, using the same future that the request reports to.
     */
    private <T> Result<T> executeRequest(Request<T> request, RequestFuture<T> future) {
        requestQueue.add(request);
        return NetworkHelper.awaitResult(request, future);
    }

    /**
     * The Boolean is true when the filter found a stored record for the campaign; only when it is
     * false is the stored-campaign directory size checked for cleanup. The impression is recorded
     * before the image download, so it is written even if the image later fails. The filter has
     * already replaced the campaign's limit with its stored exposure count, or 0 if uncached, so
     * setOrder receives that count: a limit of 5 with 2 exposures gives order 2.
     */
    private BannerInfo processCampaign(Pair<Campaign, Boolean> match) {
        Campaign campaign = match.first;
        boolean cacheUpdated = match.second.booleanValue();

        // mark as displayed
        recordImpression(campaign);

        // clean old paths and data
        if (!cacheUpdated)
            trimStoredCampaigns();

        BannerInfo bannerData = campaign.getBanner();
        bannerData.setCampaignId(campaign.getName());
        bannerData.setOrder(campaign.getLimit());

        // load image
        loadImage(bannerData);

        return bannerData;
    }

    //==============================================================================================
    private void reportError(int code, String message) {
        failReason = new DisplayFailure(code, message);
        listener.onFinished(this, true);
    }

    //==============================================================================================
    private void recordImpression(Campaign cmp) {
        // Inserts values built from the campaign name, 0 and the current time into this package's
        // content provider, then starts the sync service with the same values. Every exception is
        // swallowed, so a failed write never stops the banner from being returned.
        long now = System.currentTimeMillis();
        ContentValues statsFields = CampaignDao.buildCampaignValues(cmp.getName(), 0, now);
        // Locale.US keeps the formatting of the package name into the URI template independent of
        // the device locale.
        String targetUri = String.format(Locale.US, YPLContentProvider.NEW_CAMPAIGN_URI, packageName);
        try {
            serviceContext.getContext().getContentResolver().insert(Uri.parse(targetUri), statsFields);
            ServiceFinder.startSyncService(serviceContext.getContext(), statsFields);
        } catch (SecurityException e) {
        } catch (Exception e) {
        }
    }

    //==============================================================================================
    private boolean isCampaignAllowed(BannerInfo banner) {
        // The banner's format must be enabled in the configuration. The orientation check is
        // skipped when there are no extras, so with null settings any enabled format passes.
        return BannerValidator.isBannerTypeEnabled(serviceContext.getConfiguration(), banner.getFormat()) &&
               ((settings == null) || BannerValidator.isValidForType(banner, settings.getScreenOrientation()));
    }

    private byte[] downloadBytes(String url) {
        // Returns whatever the Result holds; loadImage treats null as a failed download and leaves
        // the banner untouched.
        RequestFuture<byte[]> future = RequestFuture.newFuture();
        ByteArrayRequest imgRequest = new ByteArrayRequest(url, future, future);
        Result<byte[]> result = executeRequest(imgRequest, future);
        return result.getValue();
    }

    //==============================================================================================
    private Pair<Campaign, Boolean> selectCampaign(CampaignConfig config) {
        // A null list means the filter saw cancellation, and null is returned without touching the
        // throttle. An empty list means nothing survived filtering and records the current time as
        // lastShownTime, as an empty server reply does. Otherwise the first pair in priority order
        // whose banner passes isCampaignAllowed wins. If none pass, null is returned without
        // recording the time.
        List<Pair<Campaign, Boolean>> matches = filterCampaigns(config);
        if (matches != null) {
            if (matches.size() == 0) {
                throttle.setLastShownTime(System.currentTimeMillis());
                return null;
            }
            for (Pair<Campaign, Boolean> pair : matches) {
                Campaign c = pair.first;
                BannerInfo banner = c.getBanner();
                if (isCampaignAllowed(banner))
                    return pair;
            }
        }
        return null;
    }

    private void finishWithCampaign(BannerInfo banner) {
        // Assigned before the callback because the manager reads it through getCampaign() inside
        // onFinished.
        campaign = banner;
        listener.onFinished(this, true);
    }

    //==============================================================================================
    private void loadImage(BannerInfo banner) {
        // After a successful download, the banner's action is overwritten with a key for the saved
        // file. If the URL is empty or the download returns null, the action keeps its previous
        // value.
        String iconUrl = getImageUrl(banner);
        if (!TextUtils.isEmpty(iconUrl)) {
            byte[] imageData = downloadBytes(iconUrl);
            if (imageData != null) {
                Context context = serviceContext.getContext();
                String path = NoticeImageStore.saveNoticeFile(context, imageData, iconUrl);
                banner.setAction(NoticeImageStore.buildNoticeKey(context, path));
            }
        }
    }

    /**
     * Prefers the icon URL over the image URL, and returns null when both are empty.
     */
    private String getImageUrl(BannerInfo banner) {
        String result = null;
        if (!TextUtils.isEmpty(banner.getIconUrl()))
            result = banner.getIconUrl();
        else if (!TextUtils.isEmpty(banner.getImageUrl()))
            result = banner.getImageUrl();
        return result;
    }

    //==============================================================================================
    private void trimStoredCampaigns() {
        // The cleanup service starts only above 250 entries: a count of 251 starts it, while 250
        // does not.
        int count = CursorCloser.getCampaignsDirSize(serviceContext.getContext(), packageName);
        if (count > 250)
            ServiceFinder.startCleanupService(serviceContext.getContext(), serviceContext.getConfiguration());
    }

    //==============================================================================================
    private void notifyCancelled() {
        // completed is false, so PromoRequestManager only clears its current loader and sends
        // nothing.
        listener.onFinished(this, false);
    }

    //==============================================================================================
    public BoundApp getServiceContext() { return serviceContext;        }

    //==============================================================================================
    @Nullable
    List<Pair<Campaign, Boolean>> filterCampaigns(CampaignConfig config) {
        // Returns null when the filter reports cancellation, which selectCampaign treats
        // differently from an empty list.
        CampaignFilter filter = new CampaignFilter(state, config.getCampaigns(), serviceContext);
        return filter.prepare() ? filter.getResults() : null;
    }

    public boolean isFinished()             { return state.finished;    }
    public DisplayFailReason getFailReason()   { return failReason;           }
    /**
     * The volatile flag is set before notifying, so a thread woken on state.lock already sees
     * finished. The loader thread is not interrupted; run() notices the flag at its next check.
     */
    public void cancel() {
        state.finished = true;
        synchronized (state.lock) {
            state.lock.notifyAll();
        }
    }
    public BannerInfo getCampaign()      { return campaign;          }
    /**
     * Uses the bound app's package, unlike the packageName field, which comes from the service
     * context's own Context.
     */
    public String getDestinationPackage()     { return serviceContext.getPackageName();     }

    Result<CampaignConfig> requestCampaigns() {
        RequestFuture<CampaignConfig> future = RequestFuture.newFuture();
        CampaignRequest request = new CampaignRequest(serviceContext.getConfiguration(), future, future);
        Result<CampaignConfig> result = executeRequest(request, future);
        return result;
    }

    //==============================================================================================
    @Override
    public void run() {
        // throttling: check if we should actually request an ad
        if (!throttle.canShow() || isFinished())
            reportError(3, "Period when banner is forbidden to show is still active");
        else {
            Exception error;
            // Blocks for the server reply, and the cancel check right after it discards the reply
            // if cancel() was called meanwhile. Once limits are updated from the reply, canShow()
            // is checked again, because the new delays may now block the display.
            campaignFuture = requestCampaigns();

            if (isFinished())
                notifyCancelled();
            else {

                // A failed request is reported as code 2 with the exception's message.
                if ((error = campaignFuture.getError()) != null)
                    reportError(2, error.getMessage());
                else {
                    // process campaign
                    CampaignConfig config = campaignFuture.getValue();

                    // adjust limits if server requests it
                    throttle.updateLimits(config);

                    // throttling: check if server did not respond with void answer
                    if (config.getCampaigns().size() == 0) {
                        // Limits were already updated from this reply, so the quiet period started
                        // here lasts the server's new show delay.
                        throttle.setLastShownTime(System.currentTimeMillis());
                        reportError(1, "Empty server response");
                    } else {
                        // throttling: check if we should actually request an ad

                        if (!throttle.canShow())
                            reportError(3, "Period when banner is forbidden to show is still active");
                        else {
                            // pass campaigns through filter and choose first matching
                            Pair<Campaign, Boolean> chosen = selectCampaign(config);

                            // check that we are still actual
                            if (isFinished())
                                notifyCancelled();
                            else if (chosen == null)
                                reportError(0, "No suitable banner");
                            else
                                finishWithCampaign(processCampaign(chosen));
                        }
                    }
                }
            }
        }
    }

}
