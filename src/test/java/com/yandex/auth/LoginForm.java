package com.yandex.auth;

import android.app.Activity;
import android.content.Intent;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.utils.AmHelper;

/** The account manager's login form as a caller starts it with its own config. */
public final class LoginForm {

    private LoginForm() {
    }

    /** A copy of the app's config, as another caller hands it, with the given auth mode (AccountType flags). */
    public static AmConfig config(int authMode) {
        AmConfig config = ConfigBuilder.configFromBundle(ConfigBuilder.toBundle(AmHelper.getConfig()));
        config.configData.mAuthMode = authMode;
        return config;
    }

    public static Activity start(AmConfig config) throws Exception {
        Intent intent = new Intent(AppHost.app(), AuthenticatorActivity.class).setAction("com.yandex.intent.ADD_ACCOUNT");
        ConfigBuilder.putToIntent(config, intent);
        return AppHost.start(intent);
    }
}
