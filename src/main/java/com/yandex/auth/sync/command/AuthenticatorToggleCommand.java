/*
 * Enables or disables this app's AuthenticationService so that the active authenticator follows
 * the provider resolver's choice. If this app is suggested but not master, it enables itself,
 * notifies the previous authenticator and asks it to stop. If it is master but not suggested, it
 * stops and disables its service. In every other case it only wakes the suggested provider.
 * AccountManagerFactory.resetDecision is called at both the start and the end.
 */
package com.yandex.auth.sync.command;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.yandex.auth.AuthenticationService;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.auth.sync.AmDetector;
import com.yandex.auth.sync.SyncStateHolder;

public final class AuthenticatorToggleCommand extends BaseSyncCommand {

    public AuthenticatorToggleCommand(final String action) {
        super(action);
    }

    @Override
    public final void execute() {
        AccountManagerFactory.resetDecision();


        final boolean isSuggested = providerResolver.isResolvedToSelf();
        final boolean isMaster = accountResolver.isResolvedToSelf();
        // Example: suggested true and master false gives enable; suggested false and master true
        // gives disable; equal values give neither.
        final boolean needEnable = (isSuggested && !isMaster);
        final boolean needDisable = (!isSuggested && isMaster);

        new StringBuilder().append(context.getPackageName()).append(": isSuggested = ").append(isSuggested)
                .append(", isMaster = ").append(isMaster);

        if (needEnable) {
            // Set before switching; AccountSyncCommand skips change-driven runs while it is true.
            SyncStateHolder.getInstance().syncing = true;
            new StringBuilder("Master before enable: ").append(accountResolver.findPackage());

            // Looked up before enabling, so it names the previous authenticator.
            final String oldAuthenticator = accountResolver.findPackage();
            if (oldAuthenticator != null && !oldAuthenticator.equals(context.getPackageName())) {
                // Tells the previous authenticator, by package, that this app's package was added;
                // sent only if that authenticator is another app.
                final Intent amAdded = new Intent("com.yandex.auth.action.AM_PACKAGE_ADDED");
                amAdded.setData(Uri.parse("package:"
                        + context.getPackageName()));
                amAdded.setPackage(oldAuthenticator);
                context.sendBroadcast(amAdded);
            }

            final String packageName = context.getPackageName();
            if (packageName != null) {
                final ComponentName componentName = new ComponentName(packageName,
                        AuthenticationService.class.getName());

                new StringBuilder("Enabling authenticator service: ").append(componentName);
                // DONT_KILL_APP keeps this process alive while the component state changes.
                context.getPackageManager().setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                final Intent intent = new Intent();
                intent.setComponent(componentName);
                context.startService(intent);
            }
            new StringBuilder("Master after enable: ").append(accountResolver.findPackage());

            final String currentAuthenticator = context.getPackageName();
            final String masterAuthenticator = accountResolver.findPackage();
            // A null master is treated as self, so no stop request is sent.
            final boolean masterEqualsSelf = (masterAuthenticator == null || currentAuthenticator.equals(masterAuthenticator));

            if (!masterEqualsSelf) {
                // buildServiceIntent gives null unless exactly one matching service exists; a
                // SecurityException from starting another app's service is swallowed so the
                // command still finishes.
                final Intent stopIntent = accountResolver.buildServiceIntent(context, "com.yandex.action.STOP_AUTH_SERVICE");
                if (stopIntent != null) {
                    try {
                        context.startService(stopIntent);
                    } catch (final SecurityException e) {
                    }
                }
            }
        } else if (needDisable) {
            final String packageName = context.getPackageName();
            if (packageName != null) {
                final ComponentName componentName = new ComponentName(packageName,
                        AuthenticationService.class.getName());
                new StringBuilder("Disabling authenticator service: ").append(componentName);

                final Intent intent = new Intent();
                intent.setComponent(componentName);
                // The service is stopped before its component is disabled.
                context.stopService(intent);

                context.getPackageManager().setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } else {
            // Neither switch is needed, so only the suggested provider's package is woken.
            AmDetector.wakeUpAmProvider(context, providerResolver.findPackage());
        }

        AccountManagerFactory.resetDecision();
    }
}
