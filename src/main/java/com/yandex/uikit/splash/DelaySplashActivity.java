package com.yandex.uikit.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.yandex.uikit.R;

/**
 * Splash screen activity that starts the next activity after a configured delay.
 */
public abstract class DelaySplashActivity extends SplashActivity {

    private long splashDurationMs;

    private Handler handler;
    private Runnable launchRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Read from resources so the delay can vary by configuration; the value is in
        // milliseconds.
        splashDurationMs = getResources().getInteger(R.integer.splash_screen_duration);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent nextIntent = getNextIntent();
        scheduleLaunch(nextIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels the launch; without this the next activity would start while
        // the splash is in the background.
        cancelPendingLaunch();
    }

    /**
     * Provides the intent for the next activity, started once the splash is dismissed.
     *
     * @return intent for the next activity that should be started
     */
    protected abstract Intent getNextIntent();

    /**
     * Every onResume schedules a fresh launch, so returning to the splash restarts the full delay
     * rather than resuming the remaining time.
     */
    private void scheduleLaunch(@NonNull final Intent intent) {
        long delayMs = splashDurationMs;
        scheduleLaunchAfter(intent, delayMs);
    }

    private void scheduleLaunchAfter(@NonNull final Intent intent, long delayMs) {
        // Drops any launch still queued so that only one runnable is ever pending on the handler.
        cancelPendingLaunch();
        launchRunnable = new Runnable() {
            @Override
            public void run() {
                // Clears the field before starting so a later onPause finds nothing to remove.
                cancelPendingLaunch();
                startActivityWithTransition(intent);
            }
        };
        handler.postDelayed(launchRunnable, delayMs);
    }

    /**
     * Package-private and final so subclasses in this package can cancel, but not change how
     * cancelling works.
     */
    final void cancelPendingLaunch() {
        if (launchRunnable != null) {
            handler.removeCallbacks(launchRunnable);
            launchRunnable = null;
        }
    }

}
