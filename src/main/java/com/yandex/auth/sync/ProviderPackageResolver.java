/*
 * Picks a master among the packages whose AM providers AmDetector lists, preferring the highest
 * version and, on a tie, the APK with the earliest modification time. findPackage and both URI
 * builders repeat the full search on every call.
 */
package com.yandex.auth.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.yandex.auth.sync.database.SystemAccountProvider;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.Profiler;

import java.io.File;
import java.util.Collection;

public class ProviderPackageResolver extends PackageResolver {

    static {
        CommonUtils.getClassTag(ProviderPackageResolver.class);
    }

    public ProviderPackageResolver(final Context context) {
        super(context);
    }

    /**
     * Returns the APK's lastModified time. It returns Long.MIN_VALUE when the source file is
     * missing, which makes that package win any tie. It returns 0 when the package is not found.
     */
    private static long getApkLastModified(final PackageManager pm, final String packageName) {
        long result = 0;
        try {
            final ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            final File apk = new File(applicationInfo.sourceDir);
            if (apk.exists()) {
                result = apk.lastModified();
            } else {
                result = Long.MIN_VALUE;
            }
        } catch (final PackageManager.NameNotFoundException e) {
            // Do nothing
        }

        return result;
    }

    private ProviderInfo findBestProvider(final boolean excludeSelf) {
        // find highest am version
        float maxVersion = Integer.MIN_VALUE;
        // Starts at the maximum so that, at equal version, any earlier APK time replaces the
        // current choice.
        long lastModified = Long.MAX_VALUE;
        final SystemAccountProvider systemAccountProvider = new SystemAccountProvider(context.getContentResolver());

        final Collection<ProviderInfo> providers = AmDetector.getAllAmProviders(packageManager, packageName);
        new Profiler();

        ProviderInfo selectedProvider = null;
        for (final ProviderInfo provider : providers) {
            float version = AmDetector.getAmVersion(packageManager, provider.packageName);
            // A version below 1.0 from getAmVersion is replaced by the library version read
            // through the provider.
            if (version < 1.0f) {
                version = AmDetector.getLibVersion(systemAccountProvider, provider);
            }

            final long apkLastModified = getApkLastModified(packageManager, provider.packageName);
            // Example: A at 2.0 modified at 100, B at 2.0 modified at 50, C at 1.5; B is chosen
            // because it ties A on version and is older. With excludeSelf, this app's own provider
            // is never chosen.
            if ((!provider.packageName.equals(packageName) || !excludeSelf) &&
                    (version > maxVersion || (version == maxVersion && apkLastModified < lastModified))) {
                selectedProvider = provider;
                maxVersion = version;
                lastModified = apkLastModified;
            }
        }

        // Null when no provider qualifies.
        return selectedProvider;
    }

    @Override
    public final String findPackage() {
        // Never excludes self, so this app can be the answer.
        final ProviderInfo bestProvider = findBestProvider(false);
        return bestProvider != null ? bestProvider.packageName : null;
    }

    /**
     * Null when no provider is chosen or the chosen one has no authority.
     */
    private Uri buildMasterUri(final boolean excludeSelf, @NonNull final String path) {
        final ProviderInfo provider = findBestProvider(excludeSelf);

        Uri uri = null;
        if (provider != null && provider.authority != null) {
            uri = AccountUtils.buildContentUri(provider.authority, path);
        }

        return uri;
    }

    public final Uri getMasterUri(@NonNull final String path) {
        return buildMasterUri(false, path);
    }

    /**
     * Used when this app must not pick itself as the source of data.
     */
    public final Uri getMasterExcludingSelfUri(@NonNull final String path) {
        final Uri uri = buildMasterUri(true, path);
        new StringBuilder("Finish getMasterExcludingSelfProviderUri(). return: ").append(uri);
        return uri;
    }




}
