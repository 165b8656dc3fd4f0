/*
 * Handles the reply to a user info request for one account. Both outcomes first detach the pinning
 * listener from PinningManager. On success, the reply is copied into the task's account and into
 * the stored account of the same name. Either way, the outcome is then reported to the optional
 * callback.
 */
package com.yandex.auth.accounts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yandex.auth.AmConfig;
import com.yandex.auth.YandexAccountUpdateCallback;
import com.yandex.auth.network.PinningManager;
import com.yandex.auth.reg.data.AccountInfoResponse;
import com.yandex.auth.reg.tasks.ActionTask;

final class UpdateUserInfoTask extends ActionTask {
    private CachedYandexAccount account;
    private AbstractAccountManager accountManager;
    private YandexAccountUpdateCallback callback;
    private FragmentPinningListener listener;

    UpdateUserInfoTask(AbstractAccountManager abstractAccountManager, AmConfig amConfig, String token, FragmentPinningListener fragmentPinningListener, CachedYandexAccount cachedYandexAccount, YandexAccountUpdateCallback yandexAccountUpdateCallback) {
        super(amConfig, token);
        this.accountManager = abstractAccountManager;
        this.listener = fragmentPinningListener;
        this.account = cachedYandexAccount;
        this.callback = yandexAccountUpdateCallback;
    }

    @Override
    public final void onFailure(@Nullable AccountInfoResponse accountInfoResponse) {
        PinningManager.getInstance().removeListener(this.listener);
        if (this.callback != null) {
            // Failures always report error code 0 and pass on nothing from the response, which may
            // be null.
            this.callback.onUpdateError(this.account, 0);
        }
    }

    @Override
    public final void onSuccess(@NonNull AccountInfoResponse accountInfoResponse) {
        PinningManager.getInstance().removeListener(this.listener);
        CachedYandexAccount cachedYandexAccount = this.account;
        // Looked up by name with a null affinity before the task's account is updated, so the
        // stored record still holds its old values.
        CachedYandexAccount findAccount = this.accountManager.findAccount(this.account.name, null, false);
        cachedYandexAccount.updateFrom(accountInfoResponse);
        // The stored record is updated and saved again only when isSameAccount reports it differs
        // from the updated copy.
        if (findAccount != null && !findAccount.isSameAccount(cachedYandexAccount)) {
            findAccount.updateFrom(accountInfoResponse);
            this.accountManager.addAccount(findAccount);
        }
        if (this.callback != null) {
            // The callback receives the task's own account object, not the stored record.
            this.callback.onUpdateSuccess(cachedYandexAccount);
        }
    }
}
