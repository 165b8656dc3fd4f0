/*
 * Action task whose result finishes a credentials view model's step. On success the account info
 * is updated from the response; on failure an error message is derived from the response status
 * when there is a response. Both paths set the state to DONE and notify observers.
 */
package com.yandex.auth.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.AccountInfoResponse;
import com.yandex.auth.reg.tasks.ActionTask;
import com.yandex.auth.util.ErrorMessages;

final class RegistrationCallback extends ActionTask {
    private CredentialsViewModel loginTask;

    RegistrationCallback(CredentialsViewModel loginTask, AmConfig config, String name) {
        super(config, name);
        this.loginTask = loginTask;
    }

    @Override
    public final void onSuccess(@NonNull AccountInfoResponse response) {
        loginTask.accountInfo.updateFrom(response);
        loginTask.state = CredentialsState.DONE;
        loginTask.notifyStateChanged();
    }

    @Override
    public final void onFailure(@Nullable AccountInfoResponse response) {
        // The status is read from the response only when one was received.
        if (response != null) {
            loginTask.errorMessage = ErrorMessages.getErrorMessage(response.getStatus().toString());
        }
        loginTask.state = CredentialsState.DONE;
        loginTask.notifyStateChanged();
    }
}
