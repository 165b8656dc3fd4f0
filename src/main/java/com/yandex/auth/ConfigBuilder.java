/*
 * Fluent builder that fills one mutable ConfigData and copies it into AmConfig objects, plus
 * static helpers that carry configs through intents and bundles. The constructor sets the values
 * derived from the package and picks hosts by affinity, which is the only difference between the
 * PROD and TEST factories. Setters write into the shared data and return the builder, except two
 * that set process-wide fields of AuthHelper. A serialized config is a byte array plus a separate
 * compatibility flag. configFromBundle reads that back, or else rebuilds a config from the legacy
 * client id keys.
 */
package com.yandex.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.util.AppContext;

/**
 * Builds the AmConfig an app gives the account manager, and carries configs in intents and
 * bundles. Hosts default to the production or testing servers; the system properties
 * com.yandex.auth.oauth_host, com.yandex.auth.registrator_host and com.yandex.auth.team_oauth_host
 * replace them.
 */
public final class ConfigBuilder {
    private static final String PROD_OAUTH_HOST = "oauth.yandex.ru";
    private static final String TEST_OAUTH_HOST = "oauth-test.heroism.yandex.ru";
    private static final String PROD_REGISTRATOR_HOST = "registrator.mobile.yandex.net";
    private static final String TEST_REGISTRATOR_HOST = "registrator-test.mobile.yandex.net";
    private static final String TEAM_OAUTH_HOST = "oauth.yandex-team.ru";

    private static final String KEY_CONFIG = "com.yandex.auth.CONFIG";
    private static final String KEY_COMPATIBLE = "com.yandex.auth.COMPATIBLE_CONFIG";
    private static final String KEY_OLD_CLIENT_ID = "com.yandex.auth.OLD_CLIENT_ID";
    private static final String KEY_OLD_CLIENT_SECRET = "com.yandex.auth.OLD_CLIENT_SECRET";

    /**
     * One data object serves the builder's whole life; build copies it, so later setter calls
     * don't change configs already built.
     */
    private final ConfigData data = new ConfigData();

    private ConfigBuilder(Context context, boolean isDebugApp, AmTypes$Affinity affinity,
                          AmTypes$Service... services) {
        data.mIsDebugApp = isDebugApp;
        data.setAffinity(affinity);
        data.setServices(services);
        data.mPackageName = context.getPackageName();
        // Each host app gets its own authority: the fixed prefix followed by its package name.
        data.mAccountContractAuthority =
                Consts$Manifest$Component.EXTERNAL_ACCOUNT_PROVIDER_AUTHORITY_PREFIX + data.mPackageName;
        try {
            // The checked exception must be handled even for the app's own package; the version is
            // then null.
            data.mAppVersion = context.getPackageManager().getPackageInfo(data.mPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            data.mAppVersion = null;
        }
        // Any affinity other than PROD, i.e. TEST, picks the testing hosts, and a set system
        // property overrides either choice.
        boolean prod = affinity == AmTypes$Affinity.PROD;
        data.mOauthHost = System.getProperty("com.yandex.auth.oauth_host", prod ? PROD_OAUTH_HOST : TEST_OAUTH_HOST);
        data.mRegistratorHost = System.getProperty("com.yandex.auth.registrator_host",
                prod ? PROD_REGISTRATOR_HOST : TEST_REGISTRATOR_HOST);
        // The team host is the same for both affinities.
        data.mYtOauthHost = System.getProperty("com.yandex.auth.team_oauth_host", TEAM_OAUTH_HOST);
    }

    public static ConfigBuilder getProdBuilder(Context context, boolean isDebugApp, AmTypes$Service... services) {
        return new ConfigBuilder(context, isDebugApp, AmTypes$Affinity.PROD, services);
    }

    public static ConfigBuilder getTestBuilder(Context context, boolean isDebugApp, AmTypes$Service... services) {
        return new ConfigBuilder(context, isDebugApp, AmTypes$Affinity.TEST, services);
    }

    /**
     * Account types as AccountType flags, e.g. 6 for LOGIN|TEAM.
     */
    public ConfigBuilder setAuthMode(int authMode) {
        data.mAuthMode = authMode;
        return this;
    }

    /**
     * The credentials are stored as given (encoded); AmConfig decodes them when read.
     */
    public ConfigBuilder setClientId(String clientId) {
        data.mClientId = clientId;
        return this;
    }

    public ConfigBuilder setClientSecret(String clientSecret) {
        data.mClientSecret = clientSecret;
        return this;
    }

    public ConfigBuilder setYtClientId(String clientId) {
        data.mYtClientId = clientId;
        return this;
    }

    public ConfigBuilder setYtClientSecret(String clientSecret) {
        data.mYtClientSecret = clientSecret;
        return this;
    }

    public ConfigBuilder setPaymentClientId(String clientId) {
        data.mPaymentClientId = clientId;
        return this;
    }

    public ConfigBuilder setPaymentClientSecret(String clientSecret) {
        data.mPaymentClientSecret = clientSecret;
        return this;
    }

    public ConfigBuilder setUidRequired(boolean uidRequired) {
        data.mUidRequired = uidRequired;
        return this;
    }

    public ConfigBuilder setTheme(AmTypes$Theme theme) {
        data.setTheme(theme);
        return this;
    }

    /**
     * Process-wide: the tracker is what YandexAccountManager.enableIfNecessary(Context, AmConfig)
     * starts with.
     */
    public ConfigBuilder setAnalyticsTracker(AppAnalyticsTracker tracker) {
        AuthHelper.analyticsTracker = tracker;
        return this;
    }

    /**
     * Process-wide, as setAnalyticsTracker.
     */
    public ConfigBuilder setIdentifierProvider(StartupClientIdentifierProvider provider) {
        AuthHelper.clientIdentifierProvider = provider;
        return this;
    }

    /**
     * Each call gives a config over its own copy of the data.
     */
    public AmConfig build() {
        return new AmConfig(new ConfigData(data));
    }

    public static void putToIntent(AmConfig config, Intent intent) {
        intent.putExtras(toBundle(config));
    }

    public static Bundle toBundle(AmConfig config) {
        Bundle bundle = new Bundle();
        bundle.putByteArray(KEY_CONFIG, config.toBytes());
        // The flag is stored under its own key and put back by configFromBundle.
        bundle.putBoolean(KEY_COMPATIBLE, config.compatibleConfig);
        return bundle;
    }

    /**
     * A bundle with a config gives that config; one with only an old client id (and secret) gives a
     * compatible production config for that client; anything else gives null.
     */
    public static AmConfig configFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // A full config wins when both it and the legacy keys are present.
        if (bundle.containsKey(KEY_CONFIG)) {
            AmConfig config = new AmConfig(ConfigData.fromBytes(bundle.getByteArray(KEY_CONFIG)));
            config.compatibleConfig = bundle.getBoolean(KEY_COMPATIBLE, false);
            return config;
        }
        if (bundle.containsKey(KEY_OLD_CLIENT_ID)) {
            // Legacy bundles become a production LOGIN config built on the application context; a
            // missing secret reads as null.
            AmConfig config = getProdBuilder(AppContext.get(), false, AmTypes$Service.LOGIN)
                    .setClientId(bundle.getString(KEY_OLD_CLIENT_ID))
                    .setClientSecret(bundle.getString(KEY_OLD_CLIENT_SECRET))
                    .build();
            // Marked compatible, so toBundle carries the flag on if this config is passed along
            // again.
            config.compatibleConfig = true;
            return config;
        }
        return null;
    }

    /**
     * The config the activity was started with; without one (e.g. started by the system account
     * manager) the library's own config.
     */
    public static AmConfig configFromActivityIntent(Activity activity) {
        AmConfig config = configFromBundle(activity.getIntent().getExtras());
        return config != null ? config : StartupManager.getConfig().config;
    }

    /**
     * For accounts of the old type the token type is the client id; it is added only when the
     * bundle carries no config.
     */
    public static void putOldClientIdToBundle(String clientId, Bundle bundle) {
        // A null bundle is ignored, not created, and an existing config always takes precedence.
        if (bundle != null && !bundle.containsKey(KEY_CONFIG)) {
            bundle.putString(KEY_OLD_CLIENT_ID, clientId);
        }
    }

    /**
     * Holds only the secret; putOldClientIdToBundle adds the id to the same bundle.
     */
    public static Bundle getBundleWithOldAuthToken(String clientSecret) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_OLD_CLIENT_SECRET, clientSecret);
        return bundle;
    }
}
