/*
 * Owns the single AuthInitializer. init builds it once, wakes any threads blocked waiting for it
 * and queues the startup commands, while every getter blocks until init has run on some thread.
 * savePreviousVersion writes the "am_startup_data" value that init compares against.
 */
package com.yandex.auth.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.AmConfig;
import com.yandex.auth.analytics.FetchBaseCommand;
import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.config.ConfigHolder;
import com.yandex.auth.config.ManifestVerifier;
import com.yandex.auth.sync.command.AuthenticatorToggleCommand;
import com.yandex.auth.sync.command.Command;
import com.yandex.auth.sync.command.RetailDiscoveryCommand;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class StartupManager {
    static {
        CommonUtils.getClassTag(StartupManager.class);
    }

    /**
     * Volatile so readers outside the lock see the instance as soon as init publishes it.
     */
    private static volatile AuthInitializer instance;
    private static final Object lock = new Object();

    static void savePreviousVersion(Context context, String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences("am_startup_data", 0).edit();
        editor.putString("previous_version", version);
        // apply writes asynchronously and exists from API 9; older devices fall back to the
        // blocking commit.
        if (Build.VERSION.SDK_INT > 8) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Blocks until init publishes the instance; the loop rechecks after every wake-up, so a
     * spurious or interrupted wait just waits again.
     */
    private static AuthInitializer waitForInstance() {
        while (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        return instance;
    }

    @Deprecated
    public static boolean isInitialized() {
        return instance != null;
    }

    public static boolean isEnabled() {
        // True only when the initializer's environment equals 2; like the other getters, it first
        // waits for init.
        return waitForInstance().environment == 2;
    }

    public static int getStatus() {
        return waitForInstance().environment;
    }

    public static SparseArray<String> getDescriptions() {
        return waitForInstance().scopeNames;
    }

    public static void init(Context context, boolean firstFlag, boolean secondFlag, AppAnalyticsTracker tracker,
            StartupClientIdentifierProvider identifierProvider, boolean lastFlag) {
        // Double-checked under the lock, so concurrent or repeated calls build one initializer and
        // queue the commands only once.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AuthInitializer(context, firstFlag, secondFlag, tracker, identifierProvider, lastFlag);
                    // Wakes the blocked getters; they resume only after this block releases the
                    // lock.
                    lock.notifyAll();
                    CommandExecutor executor = CommandExecutor.getInstance();
                    List<Command> commands = new ArrayList<>();
                    // Returns at once here, since the instance has just been set.
                    waitForInstance();
                    AmConfig config = AuthInitializer.getConfig().config;
                    // version-dependent commands run again only after an SDK update, or always in debug apps
                    if (config.isDebugApp() || !"3464"
                            .equals(context.getSharedPreferences("am_startup_data", 0)
                            .getString("previous_version", "0"))) {
                        commands.add(new ManifestVerifier(config));
                        commands.add(new VersionUpdateCommand(context));
                    }
                    // These three are queued on every first init, after any version-dependent
                    // ones, and all are submitted together in this order.
                    commands.add(new AuthenticatorToggleCommand(null));
                    commands.add(new RetailDiscoveryCommand());
                    commands.add(new FetchBaseCommand());
                    executor.submitCommands(commands);
                }
            }
        }
    }

    /**
     * Blocks until init has run, then returns the default config holder.
     */
    public static ConfigHolder getConfig() {
        waitForInstance();
        return AuthInitializer.getConfig();
    }

    /**
     * Same as getConfig, but for a given AmConfig, which may be null.
     */
    public static ConfigHolder getConfigFor(@Nullable AmConfig amConfig) {
        waitForInstance();
        return AuthInitializer.getConfig(amConfig);
    }
}
