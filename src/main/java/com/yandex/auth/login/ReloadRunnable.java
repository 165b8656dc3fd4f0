/*
 * Runnable wrapper that calls the credentials view model's reload when run.
 */
package com.yandex.auth.login;

final class ReloadRunnable implements Runnable {
    private CredentialsViewModel loginTask;

    ReloadRunnable(CredentialsViewModel loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public final void run() {
        loginTask.reload();
    }
}
