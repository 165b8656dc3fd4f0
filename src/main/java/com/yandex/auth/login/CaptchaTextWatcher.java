/*
 * Clears the loader's captcha error when the captcha text changes, except while the fragment is
 * rendering, so text set during rendering keeps the error.
 */
package com.yandex.auth.login;

import com.yandex.auth.util.AbstractTextWatcher;

final class CaptchaTextWatcher extends AbstractTextWatcher {
    private CredentialsFragment fragment;

    CaptchaTextWatcher(CredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged() {
        if (!fragment.isRendering) {
            fragment.loader.captchaError = null;
        }
    }
}
