package com.yandex.mobile.job.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.octo.android.robospice.SpiceManager;
import com.yandex.mobile.job.SpiceHolder;
import com.yandex.mobile.job.network.JsonHttpService;
import com.yandex.mobile.job.service.OttoBus;
import com.yandex.mobile.job.utils.Analytic;
import com.yandex.mobile.job.utils.AppHelper;

/**
 * Base of the app's screens: registers on the bus that the generated subclass injects before
 * onCreate, keeps AppHelper's current activity and the analytics session, and hands its fragments a
 * SpiceManager of its own, started while the screen is: cancelling the screen's requests leaves the
 * app's alone.
 */
public class BaseCoreActivity extends ActionBarActivity implements SpiceHolder {

    protected OttoBus bus;

    private final SpiceManager spiceManager = new SpiceManager(JsonHttpService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    @Override
    protected void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.setCurrentActivity(this);
        Analytic.startSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytic.endSession(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    public SpiceManager getSpiceManager() {
        return spiceManager;
    }
}
