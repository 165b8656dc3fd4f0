/*
 * Sets up the library once. It stores the analytics tracker and the client identifier provider in
 * AuthHelper statics, initializes ConfigHolder, and then derives the debug settings and the
 * accounts content authority from the resulting config. The getConfig helpers later expose either
 * the shared ConfigHolder or one built for a given config.
 */
package com.yandex.auth.accounts;

import android.content.Context;
import android.util.SparseArray;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.config.ConfigHolder;
import com.yandex.auth.sync.database.AccountsUris;
import com.yandex.auth.util.CommonUtils;

public class AuthInitializer {
    private static final String TAG = CommonUtils.getClassTag(AuthInitializer.class);

    int environment;
    SparseArray<String> scopeNames;

    public AuthInitializer(Context context, boolean registerPersonalProfile, boolean registerOAuthPlugin,
                           AppAnalyticsTracker tracker, StartupClientIdentifierProvider provider,
                           boolean keepReceiptsLoudlyIfChanged) {
        AuthHelper.analyticsTracker = tracker;
        AuthHelper.clientIdentifierProvider = provider;
        // ConfigHolder.getInstance is used right after this, so init must run first in this
        // constructor.
        ConfigHolder.init(context, registerPersonalProfile, registerOAuthPlugin, keepReceiptsLoudlyIfChanged);
        boolean isDebugApp = ConfigHolder.getInstance().config.isDebugApp();
        // A debug app gives environment 2 and any other app gives 1; the same flag switches
        // Authenticator's debug mode.
        environment = isDebugApp ? 2 : 1;
        Authenticator.setDebugMode(isDebugApp);
        scopeNames = new SparseArray<String>();
        // The scope name keys are distinct powers of two from 2 to 32.
        scopeNames.put(2, "login");
        scopeNames.put(4, "team");
        scopeNames.put(8, "social");
        scopeNames.put(16, "phone");
        scopeNames.put(32, "external_mail");

        AccountsUris.setAuthority(ConfigHolder.getInstance().config.configData.mAccountContractAuthority);
    }

    public static ConfigHolder getConfig() {
        return ConfigHolder.getInstance();
    }

    public static ConfigHolder getConfig(AmConfig config) {
        return ConfigHolder.forConfig(config);
    }
}
