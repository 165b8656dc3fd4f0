/*
 * Test helpers that open the account manager's login activity with a chosen auth mode and step
 * through it. config derives a config, start launches the add-account activity with it, buttons
 * waits for the service buttons, and throughBroker taps one and lets its web page run to the end.
 */
package com.yandex.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.utils.AmHelper;

/** The account manager's login form as a caller starts it with its own config. */
public final class LoginForm {

    private LoginForm() {
    }

    /** A copy of the app's config, as another caller hands it, with the given auth mode (AccountType flags). */
    public static AmConfig config(int authMode) {
        // The config goes through the same bundle form used to hand configs around before its auth
        // mode is changed.
        AmConfig config = ConfigBuilder.configFromBundle(ConfigBuilder.toBundle(AmHelper.getConfig()));
        config.configData.mAuthMode = authMode;
        return config;
    }

    public static Activity start(AmConfig config) throws Exception {
        Intent intent = new Intent(AppHost.app(), AuthenticatorActivity.class).setAction("com.yandex.intent.ADD_ACCOUNT");
        // The config travels in the intent, so the activity uses it instead of the app's own
        // config.
        ConfigBuilder.putToIntent(config, intent);
        return AppHost.start(intent);
    }

    /** The form's service buttons, once that many are there. */
    public static ViewGroup buttons(Activity form, int count) throws Exception {
        ViewGroup buttons = (ViewGroup) form.findViewById(R.id.amExternalServicesLayout);
        // Buttons can appear asynchronously, so this waits up to five seconds for exactly count
        // children.
        AppHost.runUntil(5000, () -> buttons.getChildCount() == count);
        return buttons;
    }

    /** Taps a broker service's button; its web page loads and returns to the form. */
    public static Activity throughBroker(Activity form, View button) throws Exception {
        button.performClick();
        // The web page is the next activity the form starts, within ten seconds.
        Activity web = AppHost.nextActivityFrom(form, 10000);
        AppHost.loadWebView(web);
        AppHost.finished(web, 10000);
        return web;
    }
}
