/*
 * Counts started and resumed activities through lifecycle callbacks registered in the constructor.
 * The started count drives mFromBackground, which the owner reads with isAppFromBackground and
 * clears with resetAppFromBackground once it has acted on it. The resumed count alone answers
 * isPauseState. All state methods are synchronized on this object.
 */
package com.yandex.promolib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities: the app comes from background when its first activity starts
 * after none was started (and on the first start of all), and it is paused while none is resumed.
 */
class YPLActivityBackgroundManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Both counters clamp at 0, so a stop or pause without a matching start or resume, such as one
     * for an activity started before registration, cannot make them negative.
     */
    private int mStarted;
    private int mResumed;
    private boolean mFromBackground = true;

    YPLActivityBackgroundManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    synchronized boolean isAppFromBackground() {
        return mFromBackground;
    }

    synchronized void resetAppFromBackground() {
        mFromBackground = false;
    }

    synchronized boolean isPauseState() {
        // Also true in the gap between one activity's pause and the next one's resume.
        return mResumed == 0;
    }

    /**
     * Lets the next activation start a new session, as a return from background does.
     */
    synchronized void resetPauseTime() {
        mFromBackground = true;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 sets the flag. For example, A starts (0 to 1, flag set), B
        // starts (1 to 2), A stops (1), B stops (0), and the next start sets it again.
        if (mStarted++ == 0) {
            mFromBackground = true;
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        mStarted = Math.max(0, mStarted - 1);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        mResumed++;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        mResumed = Math.max(0, mResumed - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
