package com.yandex.mobile.job;

import android.app.Application;
import android.graphics.Typeface;

import com.octo.android.robospice.SpiceManager;
import com.yandex.mobile.job.network.JsonHttpService;
import com.yandex.mobile.job.service.GuarantySendIntentService;
import com.yandex.mobile.job.service.YaUncaughtExceptionHandler;
import com.yandex.mobile.job.service.handler.InternalEventHandler;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.YandexTypeface;

/**
 * Sets the app going: the helpers, the API's SpiceManager, the crash relaunch and the event
 * delivery handler.
 */
public class LazyApplication extends Application implements SpiceHolder {

    private final SpiceManager spiceManager = new SpiceManager(JsonHttpService.class);

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.init(this);
        Thread.setDefaultUncaughtExceptionHandler(
                new YaUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
        spiceManager.start(this);
        GuarantySendIntentService.registerHandler(new InternalEventHandler());
        AppHelper.initLazyApplication();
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
