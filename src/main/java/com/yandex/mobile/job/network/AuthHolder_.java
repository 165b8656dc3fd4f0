/*
 * Singleton subclass of AuthHolder. getInstance_ builds the one instance on its first call, keeps
 * only the application context, and returns that same object on every later call.
 */
package com.yandex.mobile.job.network;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthHolder_ extends AuthHolder {
    private static AuthHolder_ instance_;
    private Context context_;

    private AuthHolder_(Context context) {
        context_ = context;

    }

    public static AuthHolder_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is set to null while the bean is built, and the previous one is put
            // back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AuthHolder_(context.getApplicationContext());
            instance_.afterInject();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void afterInject() {
    }
}
