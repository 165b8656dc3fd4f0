/*
 * Looks up social sign-in providers through java.util.ServiceLoader by their code.
 */
package com.yandex.auth;

import java.util.ServiceLoader;

/**
 * The native social providers bundled with this app: the SocialAuthentication implementations it
 * declares in META-INF/services/com.yandex.auth.SocialAuthentication.
 */
public final class SocialAuthenticationBundle {

    private SocialAuthenticationBundle() {
    }

    /**
     * The bundled provider for a social code ("fb", "vk", ...), or null when none is bundled.
     */
    public static SocialAuthentication getSocialAuthentication(String code) {
        // Each call builds a new loader, so providers are instantiated again and the first one
        // with an equal code wins; a null code matches nothing.
        for (SocialAuthentication provider : ServiceLoader.load(SocialAuthentication.class, SocialAuthentication.class.getClassLoader())) {
            if (provider.getCode().equals(code)) {
                return provider;
            }
        }
        return null;
    }
}
