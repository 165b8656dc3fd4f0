/*
 * Builder that collects start-up options for the account manager and applies them in a fixed order
 * in start: manifest check, account-sync flag, application context, StartupManager, then the
 * caller-method check. Each setter returns the same instance for chaining. By default uid is not
 * required, forced release is off, account tracking is on and production is on.
 * YandexAccountManager.getStarter and its enableIfNecessary overloads create it.
 */
package com.yandex.auth;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.sync.command.AccountSyncCommand;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.config.ManifestChecker;
import com.yandex.auth.util.SignatureChecker;

public class YandexAccountManager$YandexAccountManagerStarter {

    protected boolean mIsUidRequired = false;
    protected boolean mIsForceRelease = false;
    protected boolean mIsTrackAccounts = true;
    protected boolean mIsProd = true;

    final Context mContext;
    protected final StartupClientIdentifierProvider mStartupProvider;
    protected final AppAnalyticsTracker mAnalyticsTracker;

    public YandexAccountManager$YandexAccountManagerStarter(@NonNull Context context,
                                             @NonNull AppAnalyticsTracker analyticsTracker,
                                             @NonNull StartupClientIdentifierProvider provider) {
        mContext = context;
        mAnalyticsTracker = analyticsTracker;
        mStartupProvider = provider;
    }

    /**
     * Requires uid for accounts.
     */
    public YandexAccountManager$YandexAccountManagerStarter requireUid() {
        // No-argument shortcuts such as this one and forceRelease() pass true to the boolean
        // setter.
        return requireUid(true);
    }

    /**
     * @param requireUid {@code true}, if uid is required
     */
    public YandexAccountManager$YandexAccountManagerStarter requireUid(boolean requireUid) {
        mIsUidRequired = requireUid;
        return this;
    }

    /**
     * Enables force release mode.
     */
    public YandexAccountManager$YandexAccountManagerStarter forceRelease() {
        return forceRelease(true);
    }

    /**
     * @see YandexAccountManager$YandexAccountManagerStarter#forceRelease()
     */
    public YandexAccountManager$YandexAccountManagerStarter forceRelease(boolean forceRelease) {
        mIsForceRelease = forceRelease;
        return this;
    }

    /**
     * @param isProd {@code true}, if build is for production
     */
    public YandexAccountManager$YandexAccountManagerStarter production(boolean isProd) {
        mIsProd = isProd;
        return this;
    }

    /**
     * @param isUsed {@code false}, to disable {@link AccountSyncCommand}.
     */
    public YandexAccountManager$YandexAccountManagerStarter trackAccounts(boolean isUsed) {
        mIsTrackAccounts = isUsed;
        return this;
    }

    /**
     * Start {@link YandexAccountManager}, call it from {@link android.app.Application#onCreate()}
     */
    public void start() {

        // When the manifest check fails, start returns before any setting is applied or any later
        // step runs.
        if (!ManifestChecker.check(mContext)) {
            return;
        }

        // Calling trackAccounts(false) before start turns this force-update flag off.
        AccountSyncCommand.setForceUpdate(mIsTrackAccounts);
        AppContext.init(this.mContext);

        // This must come before the next step, because that step reads StartupManager.getConfig().
        StartupManager.init(
                mContext,
                mIsForceRelease,
                mIsProd,
                mAnalyticsTracker,
                mStartupProvider,
                mIsUidRequired
        );

        // The config's debug-app flag becomes shouldThrow, so a debug app gets an exception rather
        // than a log entry when start is not reached from Application.onCreate. The check happens
        // only on the first start in the process, because its flag is static and is set after the
        // first check.
        YandexAccountManager
                .checkCallerMethod(mContext, StartupManager.getConfig().config.isDebugApp());
        SignatureChecker.isReleaseSignature(mContext);
    }
}
