/*
 * Callback that receives the token reply once the account is created.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.OAuthResponse;

public interface ClientTokenListener {

    /**
     * The OAuth token of the new account, or the error.
     */
    public void onTokenReceived(OAuthResponse result);
}
