/*
 * Decides when a promotional banner is fetched and shown for the app's current activity, and
 * forwards banner reports to analytics. Activating an activity calls activateContent, which closes
 * any previous controller and calls loadBanner. loadBanner either asks the bound service for
 * campaigns at once or goes through initiateStartUpConnection, which first requests a UUID when
 * none is known and binds the service only when a start-up request is pending. Replies arrive in
 * onReceiveResult, which dispatches a UUID arrival, a banner to show or a display failure. The
 * flag mNecessaryShowBanner allows one shown banner per foreground session, and deactivateContent
 * drops the activity, listener and controller and unbinds.
 */
package com.yandex.promolib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.promolib.campaign.BannerInfo;
import com.yandex.promolib.report.CampaignReport;
import com.yandex.promolib.report.ReportCallback;
import com.yandex.promolib.request2.AnalyticsReporter;
import com.yandex.promolib.request2.BannerImageLoader;
import com.yandex.promolib.request2.StartupIdentifierRequester;
import com.yandex.promolib.service.ConnectionListener;
import com.yandex.promolib.service.InternalConfig;
import com.yandex.promolib.service.ServiceConnector;
import com.yandex.promolib.service.ResultListener;
import com.yandex.promolib.service.YPLResultReceiver;
import com.yandex.promolib.util.ActivityPreferences;
import com.yandex.promolib.util.BannerValidator;
import com.yandex.promolib.util.ConfigInitializer;
import com.yandex.promolib.util.DisplayFailure;
import com.yandex.promolib.util.Logger;
import com.yandex.promolib.util.NetworkHelper;
import com.yandex.promolib.util.PromoPreferences;
import com.yandex.promolib.util.SdkUtils;
import com.yandex.promolib.util.ServiceFinder;

import java.lang.ref.WeakReference;

/**
 * Serves as the banner controller's announcement callback, the report sink, the result receiver's
 * listener and the service connection's listener, so all of those callbacks act on the fields
 * below.
 */
@SuppressWarnings("PackageVisibleField")
class YPLAdPromoterImpl implements YPLBannerController$OnAnnouncement, ReportCallback<CampaignReport>,
        ResultListener, ConnectionListener {

    private static final String TAG = YPLAdPromoterImpl.class.getSimpleName();

    /**
     * Meta-data key read from the current activity; when set to true, banners are refused on that
     * activity unless it implements PresentationListener, which then decides instead.
     */
    private static final String META_DATA_PROMOLIB_BANNER_DISABLED =
            "promolib:banner:disabled";

    /**
     * Shared empty reference used whenever no activity is active, so mCurrentActivity is never
     * null and get() just returns null.
     */
    private static final WeakReference<Activity> mNullActivity = new WeakReference<>(null);

    private final Context mApplicationContext;

    private WeakReference<Activity> mCurrentActivity;

    /**
     * Filled from the application in the constructor and used only when the user configuration
     * fails isValid.
     */
    private YPLConfiguration mDefaultConfiguration = new YPLConfiguration();

    /**
     * Static, so overlaps from tuneByConfig persist across instances and can be applied before
     * construction; the constructor overwrites its package with the app's own.
     */
    static YPLConfiguration mUserConfiguration = new YPLConfiguration();

    private final AppAnalyticsTracker mPromolibraryTracker;

    /**
     * Set by initiateStartUpConnection and consumed once in onServiceConnected to send a campaign
     * request after binding; onUuidReceived also replays it.
     */
    private boolean mNecessaryStartUpRequest;
    private ServiceConnector mServiceConnector;
    private YPLResultReceiver mResultReceiver;

    private final Handler mHandler;

    private final YPLActivityBackgroundManager mActivityBackgroundManager;

    private YPLBannerController mBannerController;

    private final PromoPreferences mYplPreferences;
    private final StartupIdentifierRequester mGetUuidTask;

    /**
     * Empty until the identifier request returns; while empty, initiateStartUpConnection requests
     * it instead of binding.
     */
    private String mUuid;

    /**
     * Weak, so the library does not keep the listener alive; replaced on each activation and
     * cleared on deactivation.
     */
    private WeakReference<YPLBannerListener> mBannerListener = new WeakReference<>(null);

    /**
     * True means a banner may still be shown in this foreground session; showBanner clears it when
     * it commits to a banner, and a return from background or an announcement that showed nothing
     * sets it again.
     */
    private boolean mNecessaryShowBanner = true;
    /**
     * Lock for the check-and-clear of mNecessaryShowBanner in showBanner.
     */
    private Object mNecessaryShowBannerSync = new Object();

    YPLAdPromoterImpl(Application application, YPLConfig config) {

        mApplicationContext = application.getApplicationContext();
        mPromolibraryTracker = config.analyticsTracker;

        IntegrationValidator validator = new IntegrationValidator();
        validator.checkValidity(mApplicationContext);

        SdkUtils.logInitialization(mApplicationContext);
        // Main-looper handler shared with the service connector and the result receiver.
        mHandler = new Handler(Looper.getMainLooper());
        mActivityBackgroundManager = new YPLActivityBackgroundManager(application);

        // obtaining default configuration
        ConfigInitializer.fillConfiguration(mDefaultConfiguration, application);

        // setting 'pkg' by application context
        mUserConfiguration.setPkg(mApplicationContext.getPackageName());

        mNecessaryStartUpRequest = false;
        mCurrentActivity = mNullActivity;

        // initializing service connection
        mServiceConnector = new ServiceConnector(mApplicationContext, mHandler);
        mServiceConnector.addListener(this);

        mResultReceiver = new YPLResultReceiver(mHandler);
        mYplPreferences = new PromoPreferences(mApplicationContext);
        mBannerController = null;

        // The backup service is started only while preferences report the data migration as
        // incomplete.
        if (!mYplPreferences.isDataMigrationCompleted()) {
            ServiceFinder.startBackupService(mApplicationContext);
        }

        StartupClientIdentifierProvider startupClientIdentifierProvider =
            config.startupClientIdentifierProvider;

        // The requester is given mResultReceiver; UUID replies are handled in onUuidReceived.
        mGetUuidTask = new StartupIdentifierRequester(
            mResultReceiver, startupClientIdentifierProvider);
    }

    /**
     * A negative start time means unset: it becomes the current time, and a positive finish time
     * is replaced by a second clock reading no earlier than that start. For example start -1,
     * finish 1000, now 5000 gives start 5000 and finish at least 5000. Reports with a non-negative
     * start are left untouched.
     */
    private void fixReportTimeIfNecessary(CampaignReport report) {

        if (report.getStartTime() < 0) {
            final long currentTime = System.currentTimeMillis();
            report.setStartTime(currentTime);
            if (report.getFinishTime() > 0) {
                final long finishTime = System.currentTimeMillis();
                report.setFinishTime(Math.max(currentTime, finishTime));
            }
        }
    }

    /**
     * Orientation from the application resources' current configuration, sent to the service in
     * prepareExtraParams.
     */
    private int getOrientation() {
        return mApplicationContext.getResources().getConfiguration().orientation;
    }

    /**
     * Uses the user configuration when valid; otherwise debuggable builds throw
     * IllegalStateException and other builds log a warning and fall back to defaults. In
     * loadBanner that exception is caught and turned into initiateStartUpConnection.
     */
    private YPLConfiguration getValidConfiguration() {

        YPLConfiguration result;
        if (mUserConfiguration.isValid()) {
            result = mUserConfiguration;
        } else {
            result = mDefaultConfiguration;
            if (SdkUtils.isDebuggable(mApplicationContext)) {
                throw new IllegalStateException("Invalid YPLConfiguration params");
            } else {
                Log.w("com.yandex.promolib.YPL_TAG", "Invalid YPLConfiguration! " +
                        "Default configuration will be used.");
            }
        }
        return result;
    }

    /**
     * False when no activity is active; an activity implementing PresentationListener decides
     * through isAbleToAnnouncements, and any other activity allows banners unless its meta-data
     * sets the disabled key to true.
     */
    private boolean isPossiblyToShowOnActivity(BannerInfo info) {

        boolean result;
        Activity currentActivity = mCurrentActivity.get();

        if (currentActivity == null) {
            result = false;
        } else {
            if (currentActivity instanceof YPLBannerParams$PresentationListener) {
                BannerDescriptionImpl description = new BannerDescriptionImpl(info);
                result = ((YPLBannerParams$PresentationListener) currentActivity)
                        .isAbleToAnnouncements(description);
            } else {
                result = !ActivityPreferences.getActivityMetaData(currentActivity).
                        getBoolean(META_DATA_PROMOLIB_BANNER_DISABLED, false);
            }
        }
        return result;
    }

    /**
     * Returning from background always counts as time to show, even without network; otherwise the
     * session flag must still be true and a network must be available.
     */
    private boolean isTimeToShow(boolean startUp) {

        boolean result;

        if (startUp) {
            result = true;
        } else if (!mNecessaryShowBanner) {
            result = false;
        } else {
            result = NetworkHelper.isNetworkAvailable(mApplicationContext);
        }

        return result;
    }

    private void loadBanner(boolean startUp) {

        final boolean toShow = isTimeToShow(startUp);

        try {
            // When connected, campaigns are requested now; when not, the pending flag is set to
            // true so onServiceConnected sends the request after binding.
            if (toShow) {
                if (mServiceConnector.isConnected()) {
                    requestCampaigns();
                } else {
                    initiateStartUpConnection(toShow);
                }
            } else {
                // no "Start Up Request"
                initiateStartUpConnection(toShow);

                // "Banner Shown" will not occur
                final YPLBannerListener listener = mBannerListener.get();

                if (listener != null) {
                    // Failure code 3 tells the listener that this session already used its banner
                    // or no network was available.
                    listener.onBannerFailedToDisplay(new DisplayFailure(
                            3,
                            "Only one banner can be shown while app in foreground"));
                }
            }
        } catch (Exception e) {
            // Any failure, including RemoteException or the debug IllegalStateException from
            // getValidConfiguration, falls back to the connection flow with the same decision.
            initiateStartUpConnection(toShow);
        }
    }

    /**
     * Rebuilds the failure from the service's bundle; nothing happens when no listener is set.
     */
    private void onFailedToDisplayBanner(final Bundle bundle) {

        final YPLBannerListener listener = mBannerListener.get();

        if (listener != null) {
            final DisplayFailReason failure = DisplayFailure.fromBundle(bundle);
            listener.onBannerFailedToDisplay(failure);
        }
    }

    /**
     * Missing or empty UUIDs are ignored; otherwise both configurations get the UUID and, unless
     * the app is paused, the pending start-up flag is replayed so binding can proceed now that a
     * UUID is known.
     */
    private void onUuidReceived(final Bundle bundle) {

        String uuid = bundle.getString("UUID");

        if (!TextUtils.isEmpty(uuid)) {

            updateUuid(uuid);

            if (!mActivityBackgroundManager.isPauseState()) {
                initiateStartUpConnection(mNecessaryStartUpRequest);
            }
        }
    }

    /**
     * Puts the result receiver into the bundle so service replies reach onReceiveResult, plus
     * orientation and the last banner-hide time (0 if never stored).
     */
    private void prepareExtraParams(Bundle bundle) {

        // setting ResultReceiver
        mResultReceiver.putInBundle(bundle);
        // setting additional parameters
        final InternalConfig internalConfig = new InternalConfig();

        internalConfig.setScreenOrientation(getOrientation());

        internalConfig.setHideIntervalStartTime(
                mYplPreferences.getBannerHideIntervalStart(0));

        internalConfig.putInBundle(bundle);
    }

    private void requestCampaigns() throws RemoteException {

        Bundle bundle = new Bundle();

        prepareExtraParams(bundle);

        mServiceConnector.startUp(getValidConfiguration(), bundle);
    }

    private void requestUuid() {
        mGetUuidTask.requestIdentifier(mApplicationContext);
    }

    /**
     * Ignores bundles whose DST_PKG is not this app's package and banners the validator rejects
     * for the first-session flag. Under the lock it checks the session flag and activity
     * acceptance, then clears the flag, so a second result cannot start another banner. The
     * controller is built outside the lock with the current activity, listener and this as report
     * callback, and the image loader is started with it.
     */
    private void showBanner(Bundle bundle) {

        final BannerInfo bannerInfo = SdkUtils.readBannerCampaign(bundle);
        String pkg = bundle.getString("DST_PKG");
        if (mApplicationContext.getPackageName().equals(pkg)) {
            final boolean firstLaunch = mYplPreferences.isFirstSession(true);
            if (BannerValidator.isCloseAllowed(bannerInfo, firstLaunch)) {

                synchronized (mNecessaryShowBannerSync) {
                    if (!mNecessaryShowBanner) {
                        return;
                    }

                    if (!isPossiblyToShowOnActivity(bannerInfo)) {
                        return;
                    }

                    mNecessaryShowBanner = false;
                }

                mBannerController = new YPLBannerController(
                        bannerInfo, mCurrentActivity, this);
                mBannerController.setBannerListener(mBannerListener);
                mBannerController.setReportableCallback(this);
                new BannerImageLoader(mApplicationContext, mBannerController).execute();
            } else {
                Logger.logInfo(TAG, "> Banner invalid");
            }
        }
    }

    /**
     * Static merge into the shared user configuration; takes effect on the next campaign request
     * through getValidConfiguration.
     */
    static void tuneByConfig(YPLConfiguration config) {
        mUserConfiguration.overlapByConfig(config);
    }

    /**
     * Stored close time is sent as the hide-interval start in the next prepareExtraParams.
     */
    private void updateBannerHideIntervalStartTime() {
        mYplPreferences.setBannerHideIntervalStart(System.currentTimeMillis());
    }

    /**
     * Both configurations get the UUID, so whichever getValidConfiguration picks carries it.
     */
    private void updateUuid(String uuid) {
        mUuid = uuid;
        mUserConfiguration.setUUID(uuid);
        mDefaultConfiguration.setUUID(uuid);
    }

    /**
     * The activity doubles as listener only if it implements YPLBannerListener.
     */
    void activateContent(Activity activity) {
        activateContent(activity, activity instanceof YPLBannerListener ?
                (YPLBannerListener) activity : null);
    }

    /**
     * The activity is stored before loadBanner because showBanner and isPossiblyToShowOnActivity
     * read it, and any previous controller is closed first, which reports it as ignored.
     */
    void activateContent(Activity activity, YPLBannerListener listener) {

        mResultReceiver.setListener(this);
        mBannerListener = new WeakReference<>(listener);

        if (mServiceConnector != null) {
            mServiceConnector.scheduleReconnect(false);
        }

        // A return from background starts a new session: the show flag is re-enabled and the
        // marker reset, so later activations in the same session are not start-ups.
        boolean startUp = mActivityBackgroundManager.isAppFromBackground();

        if (startUp) {
            mNecessaryShowBanner = true;
            mActivityBackgroundManager.resetAppFromBackground();
        }

        mCurrentActivity = new WeakReference<>(activity);

        if (mBannerController != null) {
            mBannerController.close();
            mBannerController = null;
        }

        loadBanner(startUp);
    }

    /**
     * Closes any shown banner, detaches the listener and result listener, clears the pending
     * request and activity, unbinds, schedules a reconnect and marks the first session as over.
     */
    void deactivateContent(Activity activity) {

        if (mBannerController != null) {
            mBannerController.close();
            mBannerController = null;
        }

        mBannerListener.clear();
        mResultReceiver.setListener(null);
        mNecessaryStartUpRequest = false;
        mCurrentActivity = mNullActivity;
        mServiceConnector.unbind();

        if (mServiceConnector != null) {
            mServiceConnector.scheduleReconnect(true);
        }

        mYplPreferences.setFirstSession(false);
    }

    public AppAnalyticsTracker getPromolibraryTracker() {
        return mPromolibraryTracker;
    }

    /**
     * The flag is recorded before anything else so onUuidReceived and onServiceConnected can
     * replay it; without a UUID only the identifier is requested, otherwise the service is bound
     * only when startUp is true.
     */
    void initiateStartUpConnection(boolean startUp) {

        mNecessaryStartUpRequest = startUp;

        if (TextUtils.isEmpty(mUuid)) {
            requestUuid();
        } else if (startUp) {
            mServiceConnector.bind();
        }
    }

    /**
     * In the controller shown here, announce calls this only with false, after it failed to show.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAnnouncementFinished(boolean showed) {
        // An announcement that showed no banner turns the flag true again, so another banner may
        // be shown in this session.
        mNecessaryShowBanner = !showed;
    }

    /**
     * Records the close time used for the hide interval.
     */
    @Override
    public void onBannerClosed() {
        updateBannerHideIntervalStartTime();
    }

    /**
     * Dispatches on the sender's result code; unknown codes are dropped.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        switch (resultCode) {
            case 3:
                onUuidReceived(resultData);
                break;

            case 2:
                showBanner(resultData);
                break;

            case 4:
                onFailedToDisplayBanner(resultData);
                break;

            default:
                break;
        }
    }

    /**
     * Acts only when a start-up request is pending, clearing it first so a later reconnect does
     * not repeat it; a RemoteException is swallowed and not retried here.
     */
    @Override
    public void onServiceConnected() {

        if (mNecessaryStartUpRequest) {
            mNecessaryStartUpRequest = false;
            try {
                requestCampaigns();
            } catch (RemoteException ignored) {
            }
        }
    }

    @Override
    public void onServiceDisconnected() {
    }

    /**
     * Stamps package and library API level, fills an unset start time, then tracks the event with
     * the current UUID, which is null until one is received.
     */
    @Override
    public void report(CampaignReport campaignReport) {

        campaignReport.setPkg(mApplicationContext.getPackageName());
        campaignReport.setApiLevel(YPLGlobalConfiguration.getLibraryApiLevel());

        fixReportTimeIfNecessary(campaignReport);

        AnalyticsReporter.trackEvent(mPromolibraryTracker, mUuid, campaignReport);
    }

    /**
     * Delegates to the background manager, which tracks pauses for isPauseState and
     * isAppFromBackground.
     */
    public void resetPauseTime() {
        mActivityBackgroundManager.resetPauseTime();
    }
}
