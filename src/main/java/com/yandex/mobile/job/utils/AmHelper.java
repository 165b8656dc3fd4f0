/*
 * Wraps the account manager library. It builds the config once, looks up accounts by login, sets
 * or clears the current account, launches the login screen, and fetches auth tokens either
 * blocking or through an Observable. Every call reaches the manager through accountManager(),
 * which needs AppHelper.init to have supplied the application context. The token and login paths
 * also need init2 to have run, because getConfig throws before that.
 */
package com.yandex.mobile.job.utils;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.yandex.android.metricawrapper.AppMetricaTrackersFactory;
import com.yandex.android.startup.identifier.metricawrapper.MetricaStartupClientIdentifierProvider;
import com.yandex.auth.AccountListActivity;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.AmTypes$Theme;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.YandexAccountManagerContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Account manager initialization and routines
 */
public class AmHelper {

    /**
     * Request code that startAddAccount passes to startActivityForResult; callers match it in
     * onActivityResult to pick out the login result.
     */
    public static final int REQUEST_LOGIN = 2781;

    /**
     * Null until init2 runs; after that it stays fixed for the life of the process.
     */
    private static AmConfig config;

    /**
     * Looked up from the application context on every call rather than cached.
     */
    static YandexAccountManagerContract accountManager() {
        return YandexAccountManager.from(AppHelper.getAppContext());
    }

    @Nullable
    public static YandexAccount getAccount2(String login) {
        // A null or empty login yields null without querying the manager.
        return login == null || login.isEmpty() ? null : accountManager().getAccount(login);
    }

    public static void setCurrentAccount2(YandexAccount account) {
        accountManager().setCurrentAccount(account);
    }

    public static void clearCurrentAccount() {
        // Passing null clears the current account; the cast selects the account-typed overload.
        accountManager().setCurrentAccount((YandexAccount) null);
    }

    public static void startAddAccount(Activity activity) {
        // Explicit intent to the library's account list screen with the add-account action,
        // carrying the config as extras.
        final Intent loginIntent = new Intent(activity, AccountListActivity.class);
        loginIntent.setAction("com.yandex.intent.ADD_ACCOUNT");
        loginIntent.addCategory(Intent.CATEGORY_DEFAULT);
        ConfigBuilder.putToIntent(getConfig(), loginIntent);
        activity.startActivityForResult(loginIntent, REQUEST_LOGIN);
    }

    /**
     * Method must be called only if there is a reason to believe that
     * auth token is supposed to exist
     *
     * @param login of account
     * @return token or null if can't get one
     */
    @Nullable
    public static String getAuthToken(String login) {
        String token = null;
        try {
            // Blocking call; any exception, including one caused by a missing config, is reported
            // and turns into a null result.
            token = accountManager().blockingGetAuthToken(getAccount2(login), getConfig());
        } catch (Exception e) {
            L.reportException("#AMHelper", "tokenByName", e);
        }
        return token;
    }

    public static Observable<String> getAuthTokenObservable(final Account account) {
        // The blocking fetch is subscribed on the IO scheduler, and its token or error is
        // delivered on the main thread.
        return RxHelper.fromCallableWithErrorLog(new AmHelper$1(account))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static void invalidateAuthToken2(final String authToken) {
        accountManager().invalidateAuthToken(authToken);
    }

    public static void init2(Context context) {
        // Only the first call builds the config and enables the manager; later calls do nothing,
        // even with another context.
        if (config == null) {
            config = createConfig(context);
            YandexAccountManager.enableIfNecessary(context, config);
        }
    }

    public static AmConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Config is accessed without prior init() call");
        }
        return config;
    }

    private static AmConfig createConfig(Context context) {
        // Single-user mode, with the LOGIN and TEAM services allowed.
        boolean multiuser = false;
        ConfigBuilder builder = ConfigBuilder
                .getProdBuilder(context, multiuser, AmTypes$Service.LOGIN, AmTypes$Service.TEAM);
        builder.setAuthMode(6);
        builder.setClientId("jB2+ENfGv87SC8e4hy3dp2HuZTWzsILqJHa4KsdY4Jv6X7oUEkUexTZzSXeHHKeh");
        builder.setClientSecret("3U+3UdLdf2tbN4K4vceBhtL1Vjt1zqACo6hk/e/bqtQ1XhJ+/YJvbVZDGkNLMOYC");
        builder.setYtClientId("2hy+H9TAsM/XUJTphyXeqcUyu7yay1mbU6v+b9YlPxC+BsLyWDHgNBBbcZQFF60X");
        builder.setYtClientSecret("2UjaV2IBjh4EUiGllijPcMegOXhNg68z9dgw3JbR46+2bBv3pFBNUbc1U9N4TwGm");
        // A light theme, an analytics tracker and a startup identifier provider complete the
        // config before it is built.
        return builder
                .setTheme(AmTypes$Theme.LIGHT)
                .setAnalyticsTracker(AppMetricaTrackersFactory.createMainTracker(context))
                .setIdentifierProvider(new MetricaStartupClientIdentifierProvider(context))
                .build();
    }
}
