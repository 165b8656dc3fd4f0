/*
 * Fetches account info for a stored request id in the background and reports it through two
 * abstract callbacks, taking the success path only when a response exists and reports OK.
 */
package com.yandex.auth.reg.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.AccountInfoResponse;
import com.yandex.auth.reg.data.ApiResponse;

public abstract class ActionTask extends RegistrationTask {

    private final String requestId;

    public ActionTask(AmConfig config, String requestId) {
        // There is no preceding task and no callback holder, so subclasses get results only
        // through onSuccess and onFailure.
        super(AccountInfoResponse.class, null, null, config);
        this.requestId = requestId;
    }

    @Override
    protected final String[] getRequiredKeys() {
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        AccountInfoResponse response = (AccountInfoResponse) o;
        // A null response also goes to onFailure, so implementations must accept null there.
        if (response != null && response.isOk()) {
            onSuccess(response);
        } else {
            onFailure(response);
        }
    }

    @Override
    protected final ApiResponse fetchResult() {
        return getApi().fetchUserInfo(requestId);
    }

    public abstract void onSuccess(@NonNull AccountInfoResponse response);

    public abstract void onFailure(@Nullable AccountInfoResponse response);
}
