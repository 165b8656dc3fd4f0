/*
 * Attached to both password fields; each change reruns validatePasswordRetype, which acts only
 * after the retype field has first lost focus.
 */
package com.yandex.auth.reg;

import com.yandex.auth.util.AbstractTextWatcher;

final class PasswordRetypeWatcher extends AbstractTextWatcher {

    private AccountFragment fragment;

    PasswordRetypeWatcher(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged() {
        fragment.validatePasswordRetype();
    }
}
