/*
 * Finds the package that registers the system authenticator for the current account type. It then
 * builds content URIs and explicit service intents aimed at that package. Every method calls
 * findPackage afresh, which queries AccountManager each time, so results follow authenticator
 * changes between calls.
 */
package com.yandex.auth.sync;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.util.AccountUtils;

import java.util.List;

public final class AccountTypePackageResolver extends PackageResolver {
    private AccountManager accountManager;

    public AccountTypePackageResolver(final Context context) {
        super(context);
        accountManager = AccountManager.get(context);
    }

    @Override
    public final String findPackage() {
        final String accountType = Authenticator.getCurrentAccountTypeInSystem();
        String currentPackage = null;

        // The first authenticator whose type matches wins; the result is null if none matches.
        for (final AuthenticatorDescription authenticator: accountManager.getAuthenticatorTypes()) {
            if (accountType.equals(authenticator.type)) {
                currentPackage = authenticator.packageName;
                break;
            }
        }

        return currentPackage;
    }

    public final boolean hasPackage() {
        return findPackage() != null;
    }

    /**
     * Returns null unless a package is found and AmDetector reports a provider in it with a
     * non-null authority.
     */
    public final Uri getProviderUri(@NonNull final String path) {
        final String packageName = findPackage();
        Uri uri = null;

        if (packageName != null) {
            final ProviderInfo provider = AmDetector.getAmProvider(packageManager, packageName);
            if (provider != null && provider.authority != null) {
                uri = AccountUtils.buildContentUri(provider.authority, path);
            }
        }

        return uri;
    }

    public final Intent buildServiceIntent(final Context context, final String action) {
        final Intent intent = new Intent(action);
        // If findPackage returns null the intent is not tied to any package, so the single-match
        // check below is the only thing narrowing it.
        intent.setPackage(findPackage());

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
        // Requires exactly one matching service; zero or several matches return null, which
        // callers must handle.
        if (services != null && services.size() == 1) {
            final ServiceInfo service = services.get(0).serviceInfo;
            intent.setComponent(new ComponentName(service.packageName, service.name));
        } else {
            return null;
        }

        return intent;
    }
}
