/*
 * Background task for getAuthTokenByAmCode: when CommandExecutor calls it, it exchanges the
 * one-time code for a result through AmCodeAuthenticator.
 */
package com.yandex.auth.accounts;

import com.yandex.auth.AmConfig;
import com.yandex.auth.authenticator.amcode.AmCodeAuthenticator;

import java.util.concurrent.Callable;

final class AmCodeCallable implements Callable {
    private String oneTimeAmCode;
    private AmConfig config;

    AmCodeCallable(String oneTimeAmCode, AmConfig config) {
        this.oneTimeAmCode = oneTimeAmCode;
        this.config = config;
    }

    @Override
    public final Object call() {
        // A new authenticator is created on every call, so runs share no authenticator state.
        AmCodeAuthenticator authenticator = new AmCodeAuthenticator();
        return authenticator.authenticateWithAmCode(
                oneTimeAmCode, config);
    }

}
