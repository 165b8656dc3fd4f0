/*
 * On each reported text change, reruns AccountFragment.validateLastName, which sets the "empty"
 * error for blank text or marks the field valid.
 */
package com.yandex.auth.reg;

import com.yandex.auth.util.AbstractTextWatcher;

final class LastNameWatcher extends AbstractTextWatcher {

    private AccountFragment fragment;

    LastNameWatcher(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged() {
        fragment.validateLastName();
    }
}
