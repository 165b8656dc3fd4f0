/*
 * Drives one banner from announcement to close and reports its lifecycle. A new controller is in
 * STATE_NONE; announce gets presentation params from the activity, builds a view through
 * BannerFactory, shows it, reports the display, arms the auto-close timer and moves to
 * STATE_BEING_SHOWN. onHide, reached through close, the timer or any other caller, moves to
 * STATE_CLOSED, notifies the listener before and after hiding the view, cancels the timer, tells
 * the owner and reports the close reaction. announce refuses both shown and closed states, so a
 * controller shows at most once.
 */
package com.yandex.promolib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.yandex.promolib.campaign.BannerInfo;
import com.yandex.promolib.report.CampaignReport;
import com.yandex.promolib.report.ReportCallback;
import com.yandex.promolib.util.BannerReactionHandler;
import com.yandex.promolib.util.Logger;
import com.yandex.promolib.view.Banner;
import com.yandex.promolib.view.BannerFactory;

import java.lang.ref.WeakReference;

public class YPLBannerController {

    /**
     * 0 - none state
     */
    public static final int STATE_NONE = 0;
    /**
     * 1 - being shown
     */
    public static final int STATE_BEING_SHOWN = 1;
    /**
     * 2 - closed
     */
    public static final int STATE_CLOSED = 2;

    /**
     * Handler() binds to the constructing thread's looper, so the controller must be built on a
     * looper thread and the auto-close task runs there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set when the banner is first displayed; exposed through getStartTimeDisplaying.
     */
    private long mStartTimeDisplaying = 0;
    /**
     * Moves NONE to BEING_SHOWN in announce and to CLOSED in onHide; it never goes back.
     */
    private int mState = STATE_NONE;

    private YPLBannerController$OnAnnouncement mAnnounceCallback = null;

    private YPLBannerParams mUserBannerParams;

    private Bitmap mBitmap;
    protected final BannerInfo mBannerData;

    private final BannerReactionHandler mBannerReactionHandler;

    /**
     * View adapter created in announce and hidden in onHide.
     */
    private Banner mAdapter;
    private ReportCallback<CampaignReport> mReportableCallback = null;

    private WeakReference<Activity> mActivity;

    private BannerDescriptionImpl mBannerDescription;

    private static final String TAG = YPLBannerController.class.getSimpleName();

    /**
     * Weak listener, empty by default; every notify method skips it when unset or collected.
     */
    private WeakReference<YPLBannerListener> mBannerListener = new WeakReference<>(null);

    /**
     * The reaction handler is bound to this controller, and one description built from the banner
     * data is reused for every callback.
     */
    public YPLBannerController(BannerInfo winner, WeakReference<Activity> activity,
                               YPLBannerController$OnAnnouncement callback) {

        this.mBannerData = winner;
        this.mActivity = activity;
        this.mAnnounceCallback = callback;

        mBannerReactionHandler = new BannerReactionHandler(this);
        mBannerDescription = new BannerDescriptionImpl(mBannerData);
    }

    /**
     * A timeout of 0 becomes -1, which sets no timeout; a positive timeout is taken as seconds, for
     * example 5 gives an auto-close after 5000 ms. The timer is set only before the first switch
     * to being shown.
     */
    private void configureTimeout() {

        Integer timeout = null;

        if (mBannerData.getTimeout() == 0) {
            mBannerData.setTimeout(-1);
        }

        // Negative timeouts leave timeout null, so resetAutoClose only cancels a pending task.
        if (mBannerData.getTimeout() > 0) {
            timeout = mBannerData.getTimeout() * 1000;
        }

        if (STATE_BEING_SHOWN != mState) {
            resetAutoClose(timeout);
        }
    }

    /**
     * Activities implementing PresentationListener supply the params, and a null return makes
     * announce fail; other activities get defaults.
     */
    private YPLBannerParams getUserParams(Activity activity) {

        YPLBannerParams params;

        if (activity instanceof YPLBannerParams$PresentationListener) {

            params = ((YPLBannerParams$PresentationListener)activity).
                    onPreStartPresentation(mBannerDescription);

        } else {
            params = new YPLBannerParams();
        }
        return params;
    }

    /**
     * Manual close reports closed, a followed link reports clicked, a plain hide runs checkPopped
     * and a timeout reports popped; other reasons report nothing.
     */
    private void handleCloseReaction(@YPLBannerListener$CloseReason int reason) {

        switch (reason) {
            case YPLBannerListener.CLOSE_REASON_CLOSED_MANUALLY:
                mBannerReactionHandler.reportClosed();
                break;
            case YPLBannerListener.CLOSE_REASON_FOLLOWED_LINK:
                mBannerReactionHandler.reportClicked();
                break;
            case YPLBannerListener.CLOSE_REASON_IGNORED:
                mBannerReactionHandler.checkPopped();
                break;
            case YPLBannerListener.CLOSE_REASON_IGNORED_AFTER_TIMEOUT:
                mBannerReactionHandler.reportPopped();
                break;
            default:
                break;
        }
    }

    /**
     * Removes any pending auto-close before posting, so at most one is queued; null only cancels.
     */
    private void resetAutoClose(final Integer milliseconds) {

        mHandler.removeCallbacks(mAutoCloseRunnable);

        if (milliseconds != null) {
            mHandler.postDelayed(mAutoCloseRunnable, milliseconds);
        }
    }

    /**
     * One instance for the controller's life, so removeCallbacks matches what was posted.
     */
    private final Runnable mAutoCloseRunnable = new YPLBannerController$1(this);

    /**
     * Returns true only when the view was shown. Each failure, namely a collected activity, null
     * params, or a missing or unready adapter, tells the owner false so another banner may be
     * shown; an already shown or closed banner returns false without notifying.
     */
    public boolean announce() {

        boolean result;

        if ((STATE_CLOSED != mState) && (STATE_BEING_SHOWN != mState)) {

            final Activity activity = mActivity.get();
            if (activity == null) {
                onAnnouncementFinished(false);
                result = false;
            } else {
                mUserBannerParams = getUserParams(activity);

                if (mUserBannerParams == null) {
                    onAnnouncementFinished(false);
                    result = false;
                } else {
                    mAdapter = BannerFactory.create(this);

                    if (mAdapter != null && mAdapter.isReady()) {
                        mAdapter.show(activity);
                        mBannerDescription.setView(mAdapter.getView());
                        if (mState == STATE_NONE) {
                            mStartTimeDisplaying = System.currentTimeMillis();
                            mBannerReactionHandler.reportDisplayed();
                        }
                        // Runs while the state is still NONE, so the timer is armed; setting
                        // BEING_SHOWN first would skip it.
                        configureTimeout();
                        mState = STATE_BEING_SHOWN;
                        result = true;
                    } else {
                        onAnnouncementFinished(false);
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Only a banner being shown is hidden, with the ignored reason; NONE and CLOSED do nothing.
     */
    public void close() {
        if (STATE_BEING_SHOWN == mState){
            onHide(YPLBannerListener.CLOSE_REASON_IGNORED);
        }
    }

    @Nullable
    public Activity getActivity() {
        return mActivity.get();
    }

    public BannerInfo getBannerData() {
        return mBannerData;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public ReportCallback<CampaignReport> getReportableCallback() {
        return mReportableCallback;
    }

    public long getStartTimeDisplaying() {
        return mStartTimeDisplaying;
    }

    public YPLBannerParams getUserBannerParams() {
        return mUserBannerParams;
    }

    /**
     * Checked by the auto-close task so a banner closed otherwise is not hidden again.
     */
    public boolean isClosed() {
        return (STATE_CLOSED == mState);
    }

    public void onAnnouncementFinished(boolean showed) {
        if (mAnnounceCallback != null) {
            mAnnounceCallback.onAnnouncementFinished(showed);
        }
    }

    /**
     * These four notifications each forward to the weak listener and do nothing when it is gone.
     */
    public void onBannerDidClose(@YPLBannerListener$CloseReason int reason) {
        final YPLBannerListener listener = mBannerListener.get();

        if (listener != null) {
            listener.onBannerDidClose(mBannerDescription, reason);
        }
    }

    public void onBannerDidDisplay() {
        final YPLBannerListener listener = mBannerListener.get();

        if (listener != null) {
            listener.onBannerDidDisplay(mBannerDescription);
        }
    }

    public void onBannerWillClose(@YPLBannerListener$CloseReason int reason) {
        final YPLBannerListener listener = mBannerListener.get();

        if (listener != null) {
            listener.onBannerWillClose(mBannerDescription, reason);
        }
    }

    public void onBannerWillDisplay() {
        final YPLBannerListener listener = mBannerListener.get();

        if (listener != null) {
            listener.onBannerWillDisplay(mBannerDescription);
        }
    }

    /**
     * State becomes CLOSED first so the auto-close task, which checks isClosed, cannot hide it
     * again. The listener hears will-close, then the view hides, then did-close; the timer is
     * cancelled, the owner records the close, and the reaction is reported last.
     */
    public void onHide(@YPLBannerListener$CloseReason int reason) {
        mState = STATE_CLOSED;

        onBannerWillClose(reason);
        mAdapter.hide(reason);
        onBannerDidClose(reason);

        // cancel auto closing scenario on posted Runnable
        resetAutoClose(null);

        mAnnounceCallback.onBannerClosed();
        handleCloseReaction(reason);
    }

    /**
     * Opens the banner's link with ACTION_VIEW; returns false when the activity is gone or when
     * any exception occurs, such as no app handling the link, which is logged.
     */
    public boolean processOnClick() {

        boolean result = false;

        final Activity activity = mActivity.get();

        if (activity != null) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mBannerData.getHrefUrl()));
                // Starts the link target in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                result = true;

            } catch (Exception ex) {
                Logger.logError(TAG, "Exception while processing OnClick", ex);
            }
        }

        return result;
    }

    /**
     * Replaces the weak activity used by later announce and processOnClick calls.
     */
    public void setActivity(WeakReference<Activity> activity) {
        this.mActivity = activity;
    }

    public void setBannerBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void setBannerListener(final WeakReference<YPLBannerListener> bannerListener) {
        mBannerListener = bannerListener;
    }

    public void setReportableCallback(ReportCallback<CampaignReport> reportableCallback) {
        this.mReportableCallback = reportableCallback;
    }
}
