/*
 * Launcher screen whose next screen is LoaderActivity_; it finishes itself as soon as that
 * transition starts, so Back from the next screen does not return here.
 */
package com.yandex.mobile.job.activity;

import android.content.Intent;

import com.yandex.uikit.splash.DelaySplashActivity;

/**
 * The launcher: shows the splash, then goes on to the region step.
 */
public class SplashActivity_ extends DelaySplashActivity {

    @Override
    protected Intent getNextIntent() {
        return new Intent(this, LoaderActivity_.class);
    }

    @Override
    public void startActivityWithTransition(Intent intent) {
        super.startActivityWithTransition(intent);
        finish();
    }
}
