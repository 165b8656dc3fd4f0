/*
 * Password edits clear the loader's password error through clearPasswordError, which ignores
 * changes made while the fragment renders.
 */
package com.yandex.auth.login;

import com.yandex.auth.util.AbstractTextWatcher;

final class PasswordTextWatcher extends AbstractTextWatcher {
    private CredentialsFragment fragment;

    PasswordTextWatcher(CredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged() {
        fragment.clearPasswordError();
    }
}
