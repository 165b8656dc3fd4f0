/*
 * Deferred task posted by ServiceBinder.notifyLogin; when run, it passes the provider and
 * credential to SocialAuthRegistry.notifySuccess.
 */
package com.yandex.auth;

import com.yandex.auth.social.SocialAuthRegistry;

final class SocialCredentialTask implements Runnable {
    private String provider;
    private String credential;


    SocialCredentialTask(String provider, String credential) {
        this.provider = provider;
        this.credential = credential;
    }

    @Override
    public final void run() {
        SocialAuthRegistry.notifySuccess(provider, credential);
    }
}
