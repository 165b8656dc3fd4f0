/*
 * Chooses whether accounts live in the platform AccountManager or in the app's local store, and
 * caches that choice in static state. The first createManager call works out the choice from two
 * package resolvers. Later calls reuse it until resetDecision clears it. createSystemManager skips
 * the choice entirely, and createContract is unrelated to it and always yields a token-based
 * manager.
 */
package com.yandex.auth.accounts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yandex.auth.AmConfig;
import com.yandex.auth.YandexAccountManagerContractV2;
import com.yandex.auth.sync.AccountTypePackageResolver;
import com.yandex.auth.sync.ProviderPackageResolver;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.v2.impl.TokenAccountManager;

public class AccountManagerFactory {
    /**
     * True once shouldUseSystemMaster holds a computed answer; both fields are shared by every
     * caller in the process.
     */
    private static boolean isDecisionActual;
    private static boolean shouldUseSystemMaster;

    static {
        CommonUtils.getClassTag(AccountManagerFactory.class);
    }

    public static YandexAccountManagerContractV2 createContract(AmConfig am) {
        return new TokenAccountManager(am);
    }

    public static AccountManagerApi createManager(Context context, AmConfig am) {
        boolean useSystemMaster;
        new StringBuilder("isDecisionActual = ").append(isDecisionActual).append(", shouldUseSystemMaster = ").append(shouldUseSystemMaster);
        if (isDecisionActual) {
            useSystemMaster = shouldUseSystemMaster;
        } else {
            // The system account manager is used only when this app's provider is the one registered for the account type
            AccountTypePackageResolver accountTypeResolver = new AccountTypePackageResolver(context);
            String suggestedMasterPackage = new ProviderPackageResolver(context).findPackage();
            String systemMasterPackage = accountTypeResolver.findPackage();
            new StringBuilder("suggestedMasterPackage = ").append(suggestedMasterPackage).append(", systemMasterPackage = ").append(systemMasterPackage);
            shouldUseSystemMaster = false;
            // Example: when both resolvers return the same package name, the system manager is
            // chosen; when either returns null or the names differ, the local manager is used.
            if (!(suggestedMasterPackage == null || systemMasterPackage == null || !suggestedMasterPackage.equals(systemMasterPackage))) {
                shouldUseSystemMaster = true;
            }
            isDecisionActual = true;
            useSystemMaster = shouldUseSystemMaster;
        }
        if (useSystemMaster) {
            return createSystemManager(context, am);
        }
        return new LocalAccountManager(am);
    }

    public static AccountManagerApi createSystemManager(@NonNull Context context, @NonNull AmConfig am) {
        return new SystemAccountManager(am, new AccountStorage(context));
    }

    /**
     * Only clears the flag; the next createManager call recomputes shouldUseSystemMaster from the
     * resolvers.
     */
    public static void resetDecision() {
        isDecisionActual = false;
    }
}
