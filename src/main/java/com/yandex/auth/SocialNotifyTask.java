/*
 * Deferred task posted by ServiceBinder.notifyLogout; when run, it passes the provider and uid to
 * SocialAuthRegistry.notifyFailure.
 */
package com.yandex.auth;

import com.yandex.auth.social.SocialAuthRegistry;

final class SocialNotifyTask implements Runnable {
    private String provider;
    private String uid;


    SocialNotifyTask(String provider, String uid) {
        this.provider = provider;
        this.uid = uid;
    }

    @Override
    public final void run() {
        SocialAuthRegistry.notifyFailure(provider, uid);
    }
}
