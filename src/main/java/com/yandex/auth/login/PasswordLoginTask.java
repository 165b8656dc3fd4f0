/*
 * Callable that performs a password login when called: it builds login parameters from the config,
 * the credentials' login and the service, then returns whatever PasswordAuthenticator.authenticate
 * produces, passing in the view model's externalAuth value.
 */
package com.yandex.auth.login;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.password.LoginAuthParams;
import com.yandex.auth.authenticator.password.PasswordAuthenticator;

import java.util.concurrent.Callable;

final class PasswordLoginTask implements Callable<Object> {
    private CredentialsViewModel loginTask;
    private AmConfig config;
    private Credentials credentials;
    private AmTypes$Service service;

    PasswordLoginTask(CredentialsViewModel loginTask, AmConfig config, Credentials credentials, AmTypes$Service service) {
        this.loginTask = loginTask;
        this.config = config;
        this.credentials = credentials;
        this.service = service;
    }

    @Override
    public final Object call() {
        LoginAuthParams params = new LoginAuthParams(config, credentials.getLogin(), service);
        return new PasswordAuthenticator(params, credentials, loginTask.externalAuth).authenticate();
    }
}
