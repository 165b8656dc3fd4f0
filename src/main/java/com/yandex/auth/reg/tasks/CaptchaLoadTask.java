/*
 * Loads a captcha for the current registration track, passing the screen density, and delivers the
 * CaptchaLoadResult to the listener from the CallbackHolder. The required keys make runFlow create
 * a track id and language first.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.CaptchaLoadResult;
import com.yandex.auth.util.AppContext;

public final class CaptchaLoadTask extends RegistrationTask {

    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language"
    };

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        String displayLanguage = prefs.getString("registration.form.display_language", null);
        // This is the display density scale factor, for example 1.0 on a 160 dpi screen and 2.0 on
        // a 320 dpi one.
        float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        // getApi returns the RegistrationApi that runFlow created just before it called this
        // method.
        return getApi().fetchCaptcha(displayLanguage, trackId, scale);
    }

    @Override
    protected final void onPostExecute(Object o) {
        CaptchaLoadResult result = (CaptchaLoadResult) o;
        CaptchaLoadListener listener = (CaptchaLoadListener) callbacks.getListener();
        // When no listener is registered, the result is discarded.
        if (listener != null) {
            listener.onCaptchaResponse(result);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public CaptchaLoadTask(CallbackHolder callbacks, AmConfig config) {
        super(CaptchaLoadResult.class, null, callbacks, config);
    }
}
