/*
 * Drives an account picker backed by an AccountPickerState loader, asking it to load accounts once
 * the activity exists and rendering its PickerStep in startLoading. On the first load after a
 * fresh start it may skip the list and start adding an account, fetch a token for a lone account,
 * or let a subclass auto-select one. fetchAuthToken moves the loader to UPDATING and stores an
 * AccountManagerFuture. In FALLBACK, that future's bundle either finishes the activity with the
 * token, launches the authenticator's intent, or shows an error. Add-account (request code 1) and
 * relogin (2) results go back into fetchAuthToken; subclasses supply the list display and
 * auto-selection.
 */
package com.yandex.auth.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.analytics.AccountEvent;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.base.LoaderFragment;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.ErrorMessages;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public abstract class AccountSelectFragment  extends LoaderFragment<AccountPickerState>  implements View.OnClickListener {

    protected static final String TAG = CommonUtils.getClassTag(AccountSelectFragment.class);

    /**
     * True only when the fragment starts without saved state. The automatic choices in
     * startLoading then run once per fresh start and not after a restore, and the flag is cleared
     * as soon as they run.
     */
    protected boolean isFirstRun;

    @Override
    protected Class<AccountPickerState> getLoaderClass() {
        return AccountPickerState.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.amAddButton).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null bundle means first creation; a recreated fragment gets false here and so never
        // repeats the automatic add or select.
        isFirstRun = savedInstanceState == null;
        loader.loadAccounts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.amAddButton) {
            addAccount();
        }
    }


    @Override
    protected final void startLoading() {
        // Only LOADED, UPDATING and FALLBACK are handled; any other step leaves the screen
        // unchanged.
        final int state = loader.state;
        if (state == PickerStep.LOADED) {
            showAccountList();
            if (isFirstRun) {
                isFirstRun = false;
                List<YandexAccount> accounts = loader.accounts;
                boolean addAccount = false;

                // addAccount records that an action was already started, so each later branch runs
                // only if no earlier one did. Example: two accounts with mSkipAccountList off and
                // mSkipSingleAccount on match neither the empty nor the single-account case, so
                // autoSelectAccount receives the list.
                addAccount = getConfig().configData.mSkipAccountList;
                if (addAccount) {
                    addAccount();
                }
                // An empty list leaves nothing to pick, so the add-account flow starts directly.
                if (!addAccount && accounts.isEmpty()) {
                    addAccount();
                    addAccount = true;
                }
                // Exactly one account with single-account skipping enabled goes straight to a
                // token request for it, bypassing the list.
                if (!addAccount && accounts.size() == 1 && getConfig().configData.mSkipSingleAccount) {
                    addAccount = true;
                    fetchAuthToken(accounts.get(0));
                }

                // The subclass gets a chance only when no add or fetch was started above; its
                // return value changes nothing further here.
                if (!addAccount && !autoSelectAccount(accounts)) {
                    // nothing selected automatically
                }
            }
            hideProgress();
        } else if (state == PickerStep.UPDATING) {
            showProgress();
        } else if (state == PickerStep.FALLBACK) {
            hideProgress();
            AccountManagerFuture<Bundle> updateFuture = loader.updateFuture;
            try {
                // getResult returns the token request's bundle or throws one of the three
                // exceptions handled below.
                Bundle result = updateFuture.getResult();
                // The keys are checked in order: token, then an intent needing user interaction,
                // then an error code. A bundle with none of them leaves the screen as it is.
                if (result.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                    final String name = result.getString(AccountManager.KEY_ACCOUNT_NAME);
                    final String type = result.getString(AccountManager.KEY_ACCOUNT_TYPE);
                    Account account = new Account(name, type);
                    final String token = result.getString(AccountManager.KEY_AUTHTOKEN);

                    new StringBuilder("Token fetched for account ").append(account);

                    // The caller receives name, type and token under the same standard
                    // AccountManager keys.
                    Intent intent = new Intent();
                    intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
                    intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                    intent.putExtra(AccountManager.KEY_AUTHTOKEN, token);
                    Activity activity = getActivity();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else if (result.containsKey(AccountManager.KEY_INTENT)) {
                    final Intent intent = (Intent) result.get(AccountManager.KEY_INTENT);
                    // The current config is copied into the authenticator's intent so the launched
                    // screen uses the same settings; request code 2 is treated as relogin in
                    // onActivityResult.
                    ConfigBuilder.putToIntent(getConfig(), intent);
                    startActivityForResult(intent, 2);
                } else if (result.containsKey(AccountManager.KEY_ERROR_CODE)) {
                    int errorCode = result.getInt(AccountManager.KEY_ERROR_CODE);
                    String errorMessage = result.getString(AccountManager.KEY_ERROR_MESSAGE);
                    // Example: message "bad" with code 7 gives "Android Account Manager error: bad
                    // (7)"; Locale.US keeps the digits ASCII.
                    String message = String.format(Locale.US, "Android Account Manager error: %s (%d)",
                            errorMessage, errorCode);
                    AuthHelper.showMessage(getActivity(), message);
                    // Return to the list so another account can be chosen.
                    showAccountList();
                }
            } catch (OperationCanceledException e) {
                AuthHelper.showMessage(getActivity(), getString(R.string.reg_error_unknown));
            } catch (IOException e) {
                AuthHelper.showMessage(getActivity(), getString(R.string.reg_error_network));
            } catch (AuthenticatorException e) {
                // Authenticator failures show a mapped message and then restart from a fresh
                // account load, unlike the cancel and network cases, which only show a message.
                String error = ErrorMessages.getErrorMessage(CommonUtils.getMessageOrEmpty(e));
                AuthHelper.showMessage(getActivity(), error);
                loader.reset();
                loader.loadAccounts();
            }
        }
    }

    private void addAccount() {
        // Request code 1 is handled as add account in onActivityResult.
        loader.createSession().addAccountFromFragment(loader.getTargetFragment(),
                1, AccountUtils.getConfig(loader.getTargetFragment()));
    }

    /**
     * Получить токен для выбранного аккаунта и потом отдаем его `наружу`
     */
    protected final void fetchAuthToken(Account account) {
        // State becomes UPDATING before the request is made. The YandexAccount lookup only feeds
        // analytics: a null account, or one not found, skips logging but a token is still
        // requested.
        AccountPickerState state = loader;
        state.state = PickerStep.UPDATING;
        YandexAccount selected = account != null ? state.createSession().findAccountByName(account.name) : null;
        if (selected != null)
            AuthAnalytics.logAccountEvent(new AccountEvent(selected.getUid(), selected.getAccountType(), null));
        state.selectedAccount = account;
        // The loader is passed as the request's callback; the stored future is what the FALLBACK
        // branch of startLoading reads.
        state.updateFuture = state.createSession().getAuthToken(account, loader, AccountUtils.getConfig(loader.getTargetFragment()));
        // Notify only after the state and future are both in place.
        loader.notifyTarget();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // add account
                // A cancelled or empty add keeps the picker open only when accounts exist and the
                // list is not skipped. Otherwise there is nothing to return to, so the activity
                // finishes as cancelled. Example: three accounts with mSkipAccountList on still
                // finish.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    List<YandexAccount> accounts = loader.accounts;
                    boolean accountListSkipped = getConfig().configData.mSkipAccountList;
                    if (!accounts.isEmpty() && !accountListSkipped) {
                        // accounts remain to choose from
                    } else {
                        Activity activity = getActivity();
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                } else {
                    useAccountFromBundle(data.getExtras());
                }
                break;
            case 2: // relogin
                // A cancelled relogin leaves the current screen as it is; only RESULT_OK fetches a
                // token.
                if (resultCode == Activity.RESULT_OK) {
                    useAccountFromBundle(data.getExtras());
                }
                break;
            default:
                // Only codes 1 and 2 are expected here; any other code throws.
                throw new IllegalArgumentException("requestCode = " + requestCode);
        }
    }

    /**
     * @param resultBundle - MUST contain {@link AccountManager#KEY_ACCOUNT_NAME}
     *                     and {@link AccountManager#KEY_ACCOUNT_TYPE}
     */
    private void useAccountFromBundle(final Bundle resultBundle) {
        // Both added and relogged-in accounts end up in fetchAuthToken through this method.
        String name = resultBundle.getString(AccountManager.KEY_ACCOUNT_NAME);
        String type = resultBundle.getString(AccountManager.KEY_ACCOUNT_TYPE);
        fetchAuthToken(new Account(name, type));
    }

    /**
     * Returns whether an account was picked without user input.
     */
    protected abstract boolean autoSelectAccount(final List<YandexAccount> accounts);
    protected abstract void showAccountList();

}
