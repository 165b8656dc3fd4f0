/*
 * Holds the signed-in account name and token as an app-wide singleton and mirrors them into
 * SystemPref_. After injection, restoreSession asks AmHelper for a token for the saved account and
 * logs in with it. login validates and stores the credentials and makes the account current.
 * logout clears everything and posts a LogoutEvent. checkSession re-authenticates by invalidating
 * the token and fetching another, logging out if that fails.
 */
package com.yandex.mobile.job.utils;

import android.accounts.Account;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.yandex.auth.YandexAccount;
import com.yandex.mobile.job.event.LogoutEvent;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.service.OttoBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.Observable;

@EBean(scope = EBean.Scope.Singleton)
public class UserSession {

    @Pref
    SystemPref_ prefs;

    /**
     * In-memory copies that stay null until a login succeeds and are nulled again by logout; the
     * getters return them directly.
     */
    private String accountName;
    private String accountToken;

    @Bean
    OttoBus bus;

    @Nullable
    public String getAccountName() {
        return accountName;
    }

    @Nullable
    public String getAccountToken() {
        return accountToken;
    }

    @AfterInject
    void restoreSession() {
        // Only the saved account name is read here; the saved token is not reused, and a new one
        // is requested.
        final YandexAccount account = AmHelper.getAccount2(prefs.accountName().get());
        if (account != null) {
            // A token fetch error becomes an empty sequence, so a failed restore leaves the
            // session logged out without reporting anything.
            AmHelper.getAuthTokenObservable((Account) account).onErrorResumeNext(Observable.empty()).subscribe(new rx.functions.Action1<String>() {
                @Override
                public void call(String token) {
                    onTokenReceived(token);
                }

                public void onTokenReceived(String token) {
                    login(account.name, token);
                }
            });
        }
    }

    public boolean login(final String accountName, final String accountToken) {
        boolean loggedIn = false;
        final YandexAccount account = AmHelper.getAccount2(accountName);
        // Credentials are saved only when AmHelper knows the account and both strings are
        // non-empty; otherwise nothing changes and false is returned.
        if (account != null && saveCredentials(accountName, accountToken)) {
            AmHelper.setCurrentAccount2(account);
            loggedIn = true;
        }
        return loggedIn;
    }

    private boolean saveCredentials(final String accountName, final String accountToken) {
        boolean saved = false;
        // An empty name or token leaves both the fields and the preferences untouched.
        if (areCredentialsValid(accountName, accountToken)) {
            this.accountName = accountName;
            this.accountToken = accountToken;
            prefs.edit()
                    .accountName().put(accountName)
                    .accountToken().put(accountToken)
                    .apply();
            saved = true;
        }
        return saved;
    }

    private static boolean areCredentialsValid(String accountName, String accountToken) {
        return !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountToken);
    }

    public boolean hasValidCredentials() {
        return areCredentialsValid(accountName, accountToken);
    }

    public void logout() {
        // The token is captured before the fields are nulled, so it can still be invalidated
        // below.
        String tokenToInvalidate = accountToken;
        accountName = null;
        accountToken = null;
        prefs.edit()
                .accountName().remove()
                .accountToken().remove()
                .apply();

        AmHelper.invalidateAuthToken2(tokenToInvalidate);
        AmHelper.clearCurrentAccount();


        // The LogoutEvent goes out through AppHelper.post, after the credentials and the current
        // account have been cleared.
        AppHelper.post(new Runnable() {
            @Override
            public void run() {
                bus.post(LogoutEvent.instance);
            }
        });

    }

    public boolean checkSession() {
        boolean ok;
        // The name is copied to a local because logout, reached on failure, nulls the field.
        final String accountName = this.accountName;
        // The current token is invalidated before a new one is requested for the same account; if
        // login rejects the account or the new token, the whole session is logged out.
        AmHelper.invalidateAuthToken2(accountToken);
        if (login(accountName, AmHelper.getAuthToken(accountName))) {
            ok = true;
        } else {
            logout();
            ok = false;
        }
        return ok;
    }
}
