/*
 * Completes a redirect login by fetching account info for the token and reporting the result to
 * SocialAuthFlow.
 */
package com.yandex.auth.social;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.yandex.auth.AmConfig;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.reg.data.AccountInfoResponse;
import com.yandex.auth.reg.tasks.ActionTask;

final class UserInfoTask extends ActionTask {
    private SocialAuthFlow flow;
    private AuthToken accountInfo;
    private String uid;

    UserInfoTask(SocialAuthFlow flow, AmConfig config,
                               String tokenValue, AuthToken accountInfo, String uid) {
        super(config, tokenValue);
        this.flow = flow;
        this.accountInfo = accountInfo;
        this.uid = uid;
    }

    @Override
    public final void onSuccess(@NonNull AccountInfoResponse response) {
        String login = response.displayName;
        String authDomain = flow.targetPackage;
        if (!TextUtils.isEmpty(response.login)) {
            login = response.login;
            authDomain = null;
        }

        flow.notifyLogin(login, accountInfo, authDomain);
    }

    /**
     * Reports an error whose message ends with the uid and carries no VolleyError.
     */
    @Override
    public final void onFailure(@Nullable AccountInfoResponse response) {
        String message = "User info retrieval failed for UID" + uid;

        flow.notifyError(message, null);
    }
}
