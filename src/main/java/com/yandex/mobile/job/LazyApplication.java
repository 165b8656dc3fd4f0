/*
 * Runs all process-wide setup in onCreate, before any other component of the app starts. It also
 * serves as the app-level SpiceHolder, whose manager lives as long as the process. The order
 * matters where steps depend on each other: AppHelper is initialised first, and the main analytics
 * tracker is added before initPromoter hands the same analytics instance to the promoter.
 */
package com.yandex.mobile.job;

import android.app.Application;
import android.graphics.Typeface;

import com.octo.android.robospice.SpiceManager;
import com.yandex.android.appanalytics.AppAnalytics;
import com.yandex.android.metricawrapper.AppMetricaTrackersFactory;
import com.yandex.android.startup.identifier.metricawrapper.MetricaStartupClientIdentifierProvider;
import com.yandex.mobile.job.network.JsonHttpService;
import com.yandex.mobile.job.service.GuarantySendIntentService;
import com.yandex.mobile.job.service.YaUncaughtExceptionHandler;
import com.yandex.mobile.job.service.handler.InternalEventHandler;
import com.yandex.mobile.job.utils.AmHelper;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.AppsFlyerHelper;
import com.yandex.mobile.job.utils.RateUsShowHelper_;
import com.yandex.mobile.job.utils.YandexTypeface;
import com.yandex.promolib.YPLAdPromoter;
import com.yandex.promolib.YPLConfig;

/**
 * Sets the app going: the helpers, the API's SpiceManager, the crash relaunch, the event delivery
 * handler, the analytics tracker, the account manager and the promo banners.
 */
public class LazyApplication extends Application implements SpiceHolder {

    /**
     * The manager is created with the field and started in onCreate. Unlike the managers in
     * BaseCoreActivity, it is not stopped with any screen.
     */
    private final SpiceManager spiceManager = new SpiceManager(JsonHttpService.class);

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.init(this);
        // The previous default handler is passed into the new one rather than thrown away, so
        // whatever was installed before stays in the chain.
        Thread.setDefaultUncaughtExceptionHandler(
                new YaUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
        spiceManager.start(this);
        GuarantySendIntentService.registerHandler(new InternalEventHandler());
        AppHelper.initLazyApplication();
        // The tracker is created from the application context, so it lasts as long as the process.
        AppAnalytics.getInstance().addTracker(AppMetricaTrackersFactory.createMainTracker(this));
        AmHelper.init2(this);
        AppsFlyerHelper.init(this);
        RateUsShowHelper_.getInstance_(this).recordStart();
        initPromoter();
    }

    private void initPromoter() {
        YPLConfig config = new YPLConfig();
        config.YPLConfiguration = YPLAdPromoter.newConfig(this);
        // The promoter reports through the same analytics instance that received the main tracker
        // above.
        config.analyticsTracker = AppAnalytics.getInstance();
        config.startupClientIdentifierProvider = new MetricaStartupClientIdentifierProvider(this);
        YPLAdPromoter.initialize(this, config);
    }

    /**
     * Sets the typeface that CurrencyTextView applies.
     */
    public void setupCalligraphy() {
        YandexTypeface.typeface = Typeface.create("sans-serif", Typeface.NORMAL);
    }

    @Override
    public SpiceManager getSpiceManager() {
        return spiceManager;
    }
}
