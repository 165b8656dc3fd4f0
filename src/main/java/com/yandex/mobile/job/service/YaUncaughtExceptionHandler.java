/*
 * Restarts the app after a crash. It schedules SplashActivity_ to launch at once through
 * AlarmManager, then passes the exception to the handler it wraps.
 */
package com.yandex.mobile.job.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.yandex.mobile.job.activity.SplashActivity_;
import com.yandex.mobile.job.utils.AppHelper;

public class YaUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final PendingIntent pendingIntent;

    /**
     * defaultHandler must be non-null, and AppHelper must already hold the app context when this
     * constructor runs.
     */
    public YaUncaughtExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler){
        this.defaultHandler = defaultHandler;
        Context appContext = AppHelper.getAppContext();
        Intent intent = new Intent (appContext, SplashActivity_.class);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AlarmManager alarms = (AlarmManager) AppHelper.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm at the current time fires right away without waking the device; it is set
        // before delegating because the default handler may end the process.
        alarms.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
        defaultHandler.uncaughtException(thread, throwable);
    }
}
