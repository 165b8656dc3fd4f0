/*
 * Editing the login discards the previous attempt: it clears the password error (unless
 * rendering), hides and empties the captcha, collapses its error message, and returns the loader
 * to IDLE.
 */
package com.yandex.auth.login;

import android.view.View;

import com.yandex.auth.util.AbstractTextWatcher;

final class LoginTextWatcher extends AbstractTextWatcher {
    private CredentialsFragment fragment;

    LoginTextWatcher(CredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onTextChanged() {
        CredentialsFragment f = fragment;
        f.clearPasswordError();
        f.captchaImage.setVisibility(View.GONE);
        f.captchaInput.setVisibility(View.GONE);
        f.captchaInput.setText("");
        f.collapseView(f.captchaErrorMessage);
        f.loader.state = CredentialsState.IDLE;
    }

}
