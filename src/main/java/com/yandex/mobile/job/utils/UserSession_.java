/*
 * Lazily builds one shared UserSession_ bound to the application context, sets up its preferences
 * and event bus, then restores the session. Every later call to getInstance_ returns that same
 * instance and ignores the context passed in.
 */
package com.yandex.mobile.job.utils;

import android.content.Context;

import com.yandex.mobile.job.service.OttoBus_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSession_
    extends UserSession
{
    private Context context_;
    private static UserSession_ instance_;

    private UserSession_(Context context) {
        context_ = context;
    }

    public static UserSession_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance_ = new UserSession_(context.getApplicationContext());
            instance_.initComponents();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void initComponents() {
        this.prefs = new com.yandex.mobile.job.model.SystemPref_(context_);
        this.bus = OttoBus_.getInstance_(context_);
        // prefs and bus are assigned first so that both are already set when restoreSession runs.
        restoreSession();
    }

}
