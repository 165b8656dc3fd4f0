/*
 * Shared base that gives sync commands the application context and both resolvers, created once
 * per command instance. It also locates the master instance's provider URI for a given path.
 */
package com.yandex.auth.sync.command;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.yandex.auth.sync.AccountTypePackageResolver;
import com.yandex.auth.sync.ProviderPackageResolver;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

public abstract class BaseSyncCommand extends Command {
    protected Context context;
    protected AccountTypePackageResolver accountResolver;
    protected ProviderPackageResolver providerResolver;

    static {
        CommonUtils.getClassTag(BaseSyncCommand.class);
    }

    public BaseSyncCommand(final String action) {
        super(action);
        context = AppContext.getContext();
        accountResolver = new AccountTypePackageResolver(context);
        providerResolver = new ProviderPackageResolver(context);
    }

    /**
     * Returns null when this app is the account-type authenticator. Otherwise it uses the
     * authenticator's provider if an authenticator exists. Failing that, it uses the best provider
     * other than self when the provider resolver picks this app, and the best provider overall in
     * the remaining case. The argument becomes the URI path, such as "account" or "retail".
     */
    protected final Uri findMasterUri(@NonNull final String authority) {
        Uri masterProviderUri = null;

        if (!accountResolver.isResolvedToSelf()) {
            if (accountResolver.hasPackage()) {
                masterProviderUri = accountResolver.getProviderUri(authority);
            } else if (providerResolver.isResolvedToSelf()) {
                masterProviderUri = providerResolver.getMasterExcludingSelfUri(authority);
            } else {
                masterProviderUri = providerResolver.getMasterUri(authority);
            }

            new StringBuilder("Found uri for master instance is: ").append(masterProviderUri);
        }

        return masterProviderUri;
    }
}
