/*
 * Receives a SocialAuthFlow's progress and outcome: started, login with token, name and type,
 * error, cancelled or retry.
 */
package com.yandex.auth.social;

import com.android.volley.VolleyError;
import com.yandex.auth.login.AuthToken;

public interface Callbacks {

    void onStarted();

    void onLoginResult(AuthToken accountInfo, String login, String loginType);

    void onError(String message, VolleyError volleyError);

    void onCancelled();

    void onRetry();
}
