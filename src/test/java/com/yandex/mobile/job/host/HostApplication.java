package com.yandex.mobile.job.host;

import android.content.ComponentName;

import com.yandex.mobile.job.LazyApplication;
import com.yandex.mobile.job.network.JsonHttpService;
import com.yandex.mobile.job.utils.AppHelper;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part around the app's own Application: the stand-in servers run, and services that
 * the app binds are created and handed to it, as Android does for a bound service of the app's own
 * package.
 */
public class HostApplication extends LazyApplication {

    @Override
    public void onCreate() {
        try {
            AppHost.startJobApi();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        AppHelper.init(this);
        JsonHttpService service = Robolectric.setupService(JsonHttpService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, JsonHttpService.class), service.onBind(null));
        super.onCreate();
    }
}
