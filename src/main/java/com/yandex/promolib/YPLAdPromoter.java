package com.yandex.promolib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.promolib.util.ConfigInitializer;

/**
 * Yandex Promo Libs' main point.
 * In order to use promo-banners, call initialize method before and see the example of use.
 */
public final class YPLAdPromoter {

    private static final String TAG = YPLAdPromoter.class.getSimpleName();

    /**
     * Set at most once by initialize. Both initialize and getInstance read and write it under the
     * class lock.
     */
    private static YPLAdPromoter mINSTANCE = null;

    private YPLAdPromoterImpl mYPLImpl;

    private YPLAdPromoter(Application application, YPLConfig config) {
        mYPLImpl = new YPLAdPromoterImpl(application, config);
    }

    /**
     * Returns the current user configuration.
     *
     * @return YPLConfiguration
     */
    public static YPLConfiguration getCurrentConfiguration() {
        // Reads the static field directly and without synchronization, so it may be called before
        // initialize.
        return YPLAdPromoterImpl.mUserConfiguration;
    }

    /**
     * Returns instance of the entry point for the Ad Promoter.
     *
     * @return the AdPromoter instance
     */
    public static final synchronized YPLAdPromoter getInstance(Context context) {

        // The context argument is unused. Until initialize has run, this always throws.
        if (mINSTANCE == null) {
            throw new IllegalStateException("YPLAdPromoter was not initialized! " +
                    "Please, initialzie it in you Application.onCreate()");
        }
        return mINSTANCE;
    }

    /**
     * Initializes the component.
     *
     * @param application context
     * @param config      config
     *
     * @return initialized by config entry point for the Ad Promoter instance.
     */
    public static final synchronized YPLAdPromoter initialize(Application application, YPLConfig config) {

        // Later calls keep the existing instance and ignore their config, including its
        // YPLConfiguration.
        if (mINSTANCE == null) {
            mINSTANCE = new YPLAdPromoter(application, config);
            // The instance is created before tuning. A null YPLConfiguration leaves the current
            // settings unchanged.
            tuneByConfig(config.YPLConfiguration);
        }

        // Cannot throw here, because the instance was set above.
        return getInstance(application);
    }

    /**
     * Returns an instance of default configuration.
     *
     * @return YPLConfiguration instance
     */
    public static YPLConfiguration newConfig(Context context) {

        YPLConfiguration config = new YPLConfiguration();

        // The configuration is filled with defaults from the context before it is returned.
        ConfigInitializer.fillConfiguration(config, context);

        return config;
    }

    /**
     * Applies the given configuration, if it is not null.
     */
    public static final void tuneByConfig(YPLConfiguration config) {
        if (config != null) {
            YPLAdPromoterImpl.tuneByConfig(config);
        }
    }

    /**
     * <p>Activates content for displaying every time this method is called.</p>
     *
     * @param activity current host activity.
     */
    public final void activateContent(Activity activity) {
        mYPLImpl.activateContent(activity);
    }

    /**
     * <p>Activates content for displaying banners every time this method is called.
     * And sets listener to specified view.</p>
     * @param activity current host activity.
     * @param listener callback to view
     */
    public void activateContent(Activity activity, YPLBannerListener listener) {
        mYPLImpl.activateContent(activity, listener);
    }

    /**
     * <p>Deactivates content for the given activity.</p>
     *
     * @param activity current host activity.
     */
    public final void deactivateContent(Activity activity) {
        mYPLImpl.deactivateContent(activity);
    }

    /**
     * Returns tracker by which user can get additional usage statistics of the library.
     *
     * @return AppAnalyticsTracker instance to collect stats.
     */
    public final AppAnalyticsTracker getPromolibraryTracker() {
        return mYPLImpl.getPromolibraryTracker();
    }


    /**
     * <p>Resets the pause time since the last promo display.</p>
     */
    public final void rollBackTimeLeftToThePast() {
        mYPLImpl.resetPauseTime();
    }

}
