/*
 * Gives the screens a shared lifecycle. Bus registration spans onCreate to onDestroy, the
 * SpiceManager runs from onStart to onStop, and analytics and the pinning listener from onResume
 * to onPause. It also turns a login result into an AuthEvent on the bus and maps the toolbar's
 * home item to back. bus must already be set when onCreate runs, or register fails with a
 * NullPointerException.
 */
package com.yandex.mobile.job.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.octo.android.robospice.SpiceManager;
import com.yandex.mobile.job.SpiceHolder;
import com.yandex.mobile.job.event.AuthEvent;
import com.yandex.mobile.job.network.JsonHttpService;
import com.yandex.mobile.job.service.OttoBus;
import com.yandex.mobile.job.utils.AmHelper;
import com.yandex.mobile.job.utils.Analytic;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.DefaultPinningListener;
import com.yandex.mobile.job.utils.UserSession_;
import com.yandex.sslpinning.core.PinningListener;

/**
 * Base of the app's screens: registers on the bus that the generated subclass injects before
 * onCreate, keeps AppHelper's current activity, the analytics session and the API's pinning
 * listener while resumed, and hands its fragments a SpiceManager of its own, started while the
 * screen is: cancelling the screen's requests leaves the app's alone.
 */
public class BaseCoreActivity extends ActionBarActivity implements SpiceHolder {

    protected OttoBus bus;
    /**
     * Built from this activity. It is added on resume and removed on pause, so only the screen in
     * front listens for pinning results.
     */
    private final PinningListener pinningListener = new DefaultPinningListener(this);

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
        // Started before super.onStart, so requests that fragments make in their own onStart find
        // the manager already running.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The manager stops with the screen, and onStart starts it again when the screen returns.
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the helper always holds whichever screen is in front.
        AppHelper.setCurrentActivity(this);
        Analytic.startSession(this);
        JsonHttpService.addPinningListener(pinningListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytic.endSession(this);
        JsonHttpService.removePinningListener(pinningListener);
    }

    /**
     * The account manager's login (AmHelper.startAddAccount) gives the account and its token to the
     * session.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled. A cancel leaves the session
        // untouched and posts nothing.
        if (requestCode == AmHelper.REQUEST_LOGIN && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            String token = data.getStringExtra(AccountManager.KEY_AUTHTOKEN);
            // The boolean from login chooses the event: true posts success with the token and
            // name, false posts failure.
            bus.post(UserSession_.getInstance_(this).login(name, token) ? AuthEvent.success(token, name) : AuthEvent.failed());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's Up button acts exactly like the back key.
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
