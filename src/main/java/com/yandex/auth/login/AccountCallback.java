/*
 * Result callback that a delete-account dialog reports to on behalf of AccountListFragment: start
 * and stop show and hide the fragment's progress, and both success and error reload the account
 * list.
 */
package com.yandex.auth.login;

import android.support.annotation.Nullable;

import com.yandex.auth.base.ResultCallback;

final class AccountCallback implements ResultCallback {
    private AccountListFragment fragment;

    AccountCallback(AccountListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(@Nullable Object result) {
        fragment.isFirstRun = true;
        // Reset must come before loadAccounts, because it returns the loader to its INITIAL step
        // and loadAccounts queries the session again only from that step.
        fragment.loader.reset();
        fragment.loader.loadAccounts();
    }

    @Override
    public final void onError(@Nullable Object error) {
        Exception exception = (Exception) error;
        String tag = AccountSelectFragment.TAG;
        if (exception != null) {
            exception.toString();
        }
        // The account list is reloaded even when removal failed
        fragment.isFirstRun = true;
        fragment.loader.reset();
        fragment.loader.loadAccounts();
    }

    @Override
    public final void onStart() {
        fragment.showProgress();
    }

    @Override
    public final void onStop() {
        fragment.hideProgress();
    }
}
