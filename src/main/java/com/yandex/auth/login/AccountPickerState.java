/*
 * Task fragment that holds the account picker's model: the filtered account list, the index of the
 * preselected account, the position the picker should show, and a step value. loadAccounts fetches
 * the list once per INITIAL step and resolves the preselected account. reset returns the model to
 * INITIAL, and account-update events replace the list. run starts a user-info refresh for the
 * preselected account, and when that ends or cannot start, the default position becomes the
 * selected index. Each change calls notifyTarget so the target fragment can redraw.
 */
package com.yandex.auth.login;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

import com.yandex.auth.AccountsPredicate;
import com.yandex.auth.AccountsSelector;
import com.yandex.auth.AmConfig;
import com.yandex.auth.OnYandexAccountsUpdateListener;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.base.TaskFragment;
import com.yandex.auth.exceptions.AmException;
import com.yandex.auth.util.AccountUtils;

import java.util.Collections;
import java.util.List;

public class AccountPickerState extends TaskFragment implements AccountManagerCallback<Bundle>, OnYandexAccountsUpdateListener {
    /**
     * One of the PickerStep values; INITIAL makes the next loadAccounts query the session again.
     */
    int state = PickerStep.INITIAL;
    List<YandexAccount> accounts = Collections.EMPTY_LIST;
    int defaultPosition;
    /**
     * Stays -1 until a preselected account is found in the list or useDefaultSelection copies
     * defaultPosition.
     */
    int selectedIndex = -1;
    Account selectedAccount;
    AccountManagerFuture<Bundle> updateFuture;

    public final void loadAccounts() {
        if (state == PickerStep.INITIAL) {
            state = PickerStep.LOADED;
            AuthAnalytics.logAccountsList(AccountUtils.getConfig(getTargetFragment()));
            // The listener is registered before the first query, so later account changes replace
            // the list through the update callback below.
            createSession().addOnYandexAccountsUpdateListener(this);
            accounts = createSession().getAccounts(getAccountsPredicate());
        }
        // Skipped once a selection is resolved, so repeated calls keep the earlier choice. The
        // configured account name comes first and the session's current account is the fallback.
        if (selectedIndex < 0) {
            String selectedAccountName = AccountUtils.getConfig(getTargetFragment()).configData.mSelectedAccount;
            if (selectedAccountName == null) {
                YandexAccount current = createSession().getCurrentAccount();
                if (current != null) {
                    selectedAccountName = current.name;
                } else {
                    selectedAccountName = null;
                }
            }
            if (selectedAccountName != null) {
                selectedAccount = AccountUtils.findByName((Iterable) accounts, selectedAccountName);
            }
            if (selectedAccount != null) {
                // E.g. indexOf 2 gives defaultPosition 2, while -1 leaves selectedIndex at -1 and
                // sets defaultPosition to 0.
                selectedIndex = accounts.indexOf(selectedAccount);
                defaultPosition = selectedIndex != -1 ? selectedIndex : 0;
            }
        }
        notifyTarget();
    }

    public final void reset() {
        accounts = Collections.EMPTY_LIST;
        defaultPosition = 0;
        selectedIndex = -1;
        updateFuture = null;
        state = PickerStep.INITIAL;
        // The target is notified before the listener is removed; the session is queried again on
        // the next loadAccounts.
        notifyTarget();
        createSession().removeOnYandexAccountsUpdateListener(this);
    }

    @Override
    protected final void cancelTask() {
        createSession().removeOnYandexAccountsUpdateListener(this);
        // Cancels only the future captured by run, and only if it is not already cancelled.
        if (updateFuture != null && !updateFuture.isCancelled()) {
            updateFuture.cancel(true);
        }
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        // Stores the future handed to this callback so cancelTask can cancel it.
        updateFuture = future;
        AccountUpdateCallback callback = new AccountUpdateCallback(this);
        try {
            // With a preselected account, its user info is refreshed and AccountUpdateCallback
            // applies the default selection when that ends; with no account, or if the request
            // throws AmException, the default selection is applied at once.
            if (selectedAccount != null) {
                createSession().updateAccountUserInfo(selectedAccount.name, callback, AccountUtils.getConfig(getTargetFragment()), null);
                return;
            }
        } catch (AmException e) {
        }
        useDefaultSelection();
    }

    protected final void useDefaultSelection() {
        // E.g. defaultPosition 2 becomes selectedIndex 2, so the list fragment's state text marks
        // position 2 as already logged in.
        selectedIndex = defaultPosition;
        state = PickerStep.FALLBACK;
        notifyTarget();
    }

    @Override
    public void onYandexAccountsUpdated(List<YandexAccount> accounts) {
        // The step goes back to LOADED, so loadAccounts will not query the session again until
        // reset.
        state = PickerStep.LOADED;
        this.accounts = accounts;
        notifyTarget();
    }

    @Override
    public AccountsPredicate getAccountsPredicate() {
        // Without a config no selector is built and null is returned; otherwise accounts are
        // filtered by the config's affinity and account type.
        AmConfig oauthConfig = AccountUtils.getConfig(getTargetFragment());
        AccountsSelector accountsSelector = null;
        if (oauthConfig != null) {
            accountsSelector = new AccountsSelector();
            accountsSelector.setAffinity(oauthConfig.getAffinity());
            accountsSelector.setAccountType(oauthConfig.getAccountType());
        }
        return accountsSelector;
    }
}
