/*
 * Implements the service calls by posting each one as a Runnable to the AuthenticationService
 * handler. The work therefore runs later on that handler's thread, and every call returns as soon
 * as the task is queued.
 */
package com.yandex.auth;

import com.yandex.auth.social.SocialAuthCallback;

final class ServiceBinder extends RemoteAuthenticationStub {

    private AuthenticationService authService;

    ServiceBinder(AuthenticationService service) {
        authService = service;
    }

    @Override
    public final void startSocialAuth(String uid, SocialAuthCallback callback) {
        authService.handler.post(new SocialCallbackTask(uid, callback));
    }

    @Override
    public final void notifyLogin(String provider, String credential) {
        authService.handler.post(new SocialCredentialTask(provider, credential));
    }

    @Override
    public final void notifyLogout(String provider, String uid) {
        authService.handler.post(new SocialNotifyTask(provider, uid));
    }
}
