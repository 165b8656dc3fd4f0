/*
 * Answers auth requests in this process by looking up a social provider by package through
 * SocialAuthRegistry. It is the registry's default handler.
 */
package com.yandex.auth.social;

final class LocalSocialAuthCallback extends SocialAuthCallbackStub {

    @Override
    public final boolean canAuthenticate(String remotePackage) {
        return SocialAuthRegistry.canAuthenticateLocally(remotePackage);
    }

    @Override
    public final void authenticate(String remotePackage) {
        SocialAuthRegistry.authenticateLocally(remotePackage);
    }
}
