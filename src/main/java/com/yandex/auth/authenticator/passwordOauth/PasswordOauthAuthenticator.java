/*
 * Adds nothing to AuthResponseBuilder, so it behaves exactly as its parent.
 */
package com.yandex.auth.authenticator.passwordOauth;

import com.yandex.auth.authenticator.AuthResponseBuilder;

public final class PasswordOauthAuthenticator extends AuthResponseBuilder {}
