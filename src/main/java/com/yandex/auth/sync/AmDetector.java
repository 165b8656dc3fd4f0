/*
 * Finds account-manager apps and their credential content providers through PackageManager.
 * Authenticator packages are the services that handle "com.yandex.accounts.AccountAuthenticator",
 * optionally kept only when their signatures match a reference package. Each package's providers
 * are then filtered to those whose read permission starts with the READ_CREDENTIALS prefix, and
 * the first such provider counts as the package's provider. Versions come either from manifest
 * metadata or from the provider's "lib" path through AccountProviderApi; all methods are static
 * and keep no state.
 */
package com.yandex.auth.sync;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yandex.auth.sync.database.AccountProviderApi;
import com.yandex.auth.sync.database.SystemAccountProvider;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;

public final class AmDetector {

    static {
        CommonUtils.getClassTag(AmDetector.class);
    }

    /**
     * Keeps only packages for which checkSignatures reports SIGNATURE_MATCH; any other result, an
     * unknown package included, drops the name.
     */
    private static Collection<String> filterBySignature(final PackageManager packageManager, final String signaturePackage,
        final Collection<String> packages) {
        final Collection<String> filtered = new ArrayList<String>();
        for (final String packageName : packages) {
            final boolean signaturesMatch = (packageManager.checkSignatures(signaturePackage, packageName)
                == PackageManager.SIGNATURE_MATCH);
            if (signaturesMatch) {
                filtered.add(packageName);
            }
        }
        return filtered;
    }

    @NonNull
    public static Collection<ResolveInfo> queryAuthenticatorServices(final PackageManager packageManager,
                                                                     final String fromPackage) {
        Intent intent = new Intent();
        intent.setAction("com.yandex.accounts.AccountAuthenticator");
        intent.setPackage(fromPackage);
        // A null fromPackage searches every package, and GET_DISABLED_COMPONENTS also includes
        // disabled services.
        return packageManager.queryIntentServices(intent, PackageManager.GET_DISABLED_COMPONENTS);
    }

    private static Collection<String> findAuthenticatorPackages(final PackageManager packageManager,
                                                                final String fromPackage) {
        // Always searches every package; fromPackage is used only afterwards, as the signature
        // reference.
        final Collection<ResolveInfo> services = queryAuthenticatorServices(packageManager, null);
        final Collection<String> packageNames = new ArrayList<String>();
        for (ResolveInfo resolveInfo : services) {
            if (resolveInfo != null && resolveInfo.serviceInfo != null) {
                packageNames.add(resolveInfo.serviceInfo.packageName);
            }
        }
        // Example: with fromPackage "a" and found packages "a", "b" and "c", where only "c" shares
        // the signature of "a", the result is "a" and "c", since a package matches itself.
        return fromPackage != null ? filterBySignature(packageManager, fromPackage, packageNames) : packageNames;
    }

    @Nullable
    public static ProviderInfo getAmProvider(final PackageManager packageManager, final String fromPackage) {
        final Collection<ProviderInfo> candidates = getAmProviders(packageManager, fromPackage);
        // "First" follows the order of the package's declared provider array.
        return candidates.isEmpty() ? null : candidates.iterator().next();
    }

    @NonNull
    public static Collection<ProviderInfo> getAmProviders(final PackageManager packageManager, final String pkgName) {
        final Collection<ProviderInfo> providers = new ArrayList<ProviderInfo>();
        try {
            // A missing package gives an empty collection instead of an exception.
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_PROVIDERS);
            if (!CommonUtils.isEmptyArray(packageInfo.providers)) {
                for (ProviderInfo info : packageInfo.providers) {
                    // A prefix test, so both the READ_CREDENTIALS and READ_CREDENTIALS_DEBUG
                    // permissions qualify.
                    boolean isv3Provider = info != null && info.readPermission != null &&
                        info.readPermission.startsWith("com.yandex.permission.READ_CREDENTIALS");

                    if (isv3Provider) {
                        providers.add(info);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return providers;
    }

    @Nullable
    public static ProviderInfo getProviderForContext(final Context context) {
        // AccountProvider.onCreate uses this to find its own authority.
        return getAmProvider(context.getPackageManager(), context.getPackageName());
    }

    @NonNull
    public static Collection<ProviderInfo> getAllAmProviders(final PackageManager packageManager,
                                                             final String signatureFrom) {
        final Collection<ProviderInfo> providers = new ArrayList<ProviderInfo>();

        // A null signatureFrom keeps every authenticator package.
        final Collection<String> amPackageNames = findAuthenticatorPackages(packageManager, signatureFrom);
        for (String packageName : amPackageNames) {
            final ProviderInfo providerInfo = getAmProvider(packageManager, packageName);
            if (providerInfo != null) {
                providers.add(providerInfo);
            }
        }
        return providers;
    }

    @Nullable
    public static ProviderInfo findProviderByAuthority(final PackageManager packageManager, final String authority) {
        // Searches all authenticator packages with no signature filter, matches the authority
        // exactly, and returns null when nothing matches.
        final Collection<ProviderInfo> providerInfos = getAllAmProviders(packageManager, null);
        for (ProviderInfo info : providerInfos) {
            if (info.authority.equals(authority)) {
                return info;
            }
        }
        return null;
    }

    public static float getAmVersion(final PackageManager packageManager, final String packageName) {
        // Stays 0 when the package is missing, has no metadata, or lacks the key.
        float version = 0;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            final Bundle metaData = appInfo.metaData;
            if (metaData != null && metaData.containsKey("com.yandex.auth.VERSION")) {
                // If the value is stored under another type, Bundle returns the default 0.
                version = metaData.getFloat("com.yandex.auth.VERSION", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public static float getLibVersion(final AccountProviderApi api, final ProviderInfo providerInfo) {
        // Builds a URI from the provider's authority and the "lib" path, then reads the version
        // field of the API's result.
        return api.queryVersion(AccountUtils.buildContentUri(providerInfo.authority, "lib")).version;
    }

    /**
     * Here signatureFrom is the package whose provider is queried; a content query makes Android
     * start that provider's process if it isn't running.
     */
    public static void wakeUpAmProvider(final Context context, final String signatureFrom) {
        final SystemAccountProvider api = new SystemAccountProvider(context.getContentResolver());
        final ProviderInfo info = AmDetector.getAmProvider(context.getPackageManager(), signatureFrom);
        if (info != null) {
            final float version = AmDetector.getLibVersion(api, info);
            new StringBuilder("Wake up ").append(signatureFrom).append(", version = ").append(version);
        }
    }
}
