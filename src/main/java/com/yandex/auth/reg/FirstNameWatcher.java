/*
 * On each reported text change, reruns AccountFragment.validateFirstName, which sets the "empty"
 * error for blank text or marks the field valid.
 */
package com.yandex.auth.reg;

import com.yandex.auth.util.AbstractTextWatcher;

final class FirstNameWatcher extends AbstractTextWatcher {

    private AccountFragment fragment;

    FirstNameWatcher(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged() {
        fragment.validateFirstName();
    }

}
