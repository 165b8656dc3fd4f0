/*
 * Deferred task posted by ServiceBinder.startSocialAuth; when the handler runs it, it registers
 * the callback under the given uid in SocialAuthRegistry.
 */
package com.yandex.auth;

import com.yandex.auth.social.SocialAuthCallback;
import com.yandex.auth.social.SocialAuthRegistry;

final class SocialCallbackTask implements Runnable {

    private String uid;
    private SocialAuthCallback socialCallback;


    SocialCallbackTask(String uid, SocialAuthCallback callback) {
        this.uid = uid;
        this.socialCallback = callback;
    }

    @Override
    public final void run() {
        SocialAuthRegistry.register(uid, socialCallback);
    }
}
