/*
 * Wraps an account-removal callback. It turns the Boolean future into a success flag and a label,
 * logs both with the account name and the current call stack through AuthAnalytics, then hands the
 * same future to the wrapped callback when one exists.
 */
package com.yandex.auth.accounts;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.yandex.auth.analytics.AuthAnalytics;

import java.io.IOException;

final class LoggingBooleanCallback implements AccountManagerCallback<Boolean> {
    private AccountManagerCallback delegate;

    private Account account;

    LoggingBooleanCallback(Account account, AccountManagerCallback callback) {
        this.account = account;
        delegate = callback;
    }

    @Override
    public final void run(AccountManagerFuture<Boolean> future) {
        // Starts as success. A false result is labelled falseResult, and each of the three checked
        // exceptions is labelled by its simple class name.
        boolean success = true;
        String message = "success";
        try {

            if (!future.getResult()) {
                success = false;
                message = "falseResult";
            }

        } catch (OperationCanceledException e) {
            success = false;
            message = e.getClass().getSimpleName();
        } catch (IOException e) {
            success = false;
            message = e.getClass().getSimpleName();
        } catch (AuthenticatorException e) {
            success = false;
            message = e.getClass().getSimpleName();
        }
        // The new Exception only captures the call stack for the log and is never thrown.
        AuthAnalytics.logRemoveAccountResult(success, message, account.name,
                new Exception().fillInStackTrace());

        if (delegate != null) {
            delegate.run(future);
        }
    }

}
