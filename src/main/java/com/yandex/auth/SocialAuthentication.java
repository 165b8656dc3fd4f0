/*
 * Contract for a social network login provider: a caller checks canAuthenticate, then calls
 * authenticate and receives either a token or a failure reason through the nested listener.
 */
package com.yandex.auth;

import android.support.annotation.NonNull;

public interface SocialAuthentication {

    /**
     * Two-letter provider codes, available to implementations of getCode and to callers that
     * compare codes.
     */
    public static final String CODE_GG = "gg";
    public static final String CODE_TW = "tw";
    public static final String CODE_FB = "fb";
    public static final String CODE_OK = "ok";
    public static final String CODE_VK = "vk";
    public static final String CODE_MS = "ms";
    public static final String CODE_MR = "mr";
    public static final String CODE_YH = "yh";

    /**
     * @return unique code of social network.
     */
    @NonNull
    public String getCode();


    /**
     * Identifies the possibility of social network authentication.
     *
     * @return is social authentication possible.
     */
    public boolean canAuthenticate();

    /**
     * The outcome is delivered only through the listener, not as a return value.
     */
    public void authenticate(AuthenticationListener listener);

    /**
     * Result of a provider's authentication: the provider token, or the reason it failed.
     */
    public interface AuthenticationListener {
        void onSuccess(String token);

        void onFailure(String reason);
    }
}
