package com.yandex.mobile.job.activity;

import android.content.Intent;
import android.os.Bundle;

import com.yandex.mobile.job.service.IntegrityChecker_;
import com.yandex.uikit.splash.DelaySplashActivity;

import rx.functions.Actions;

/**
 * The launcher: shows the splash, then goes on to the region step.
 */
public class SplashActivity_ extends DelaySplashActivity {

    /**
     * Fills the local region table (cities, districts, metro) from the assets unless it is done;
     * a failed import is tried again at the next start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntegrityChecker_.getInstance_(this).check().subscribe(Actions.empty(), Actions.empty());
    }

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
