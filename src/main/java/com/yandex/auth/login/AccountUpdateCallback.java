/*
 * Ends a picker's user-info refresh: success and error both fall back to the picker's default
 * selection, so the outcome of the update never changes which index becomes selected.
 */
package com.yandex.auth.login;

import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountUpdateCallback;

final class AccountUpdateCallback implements YandexAccountUpdateCallback {
    private AccountPickerState picker;

    AccountUpdateCallback(AccountPickerState picker) {
        this.picker = picker;
    }

    @Override
    public final void onUpdateSuccess(YandexAccount account) {
        picker.useDefaultSelection();
    }

    @Override
    public final void onUpdateError(YandexAccount account, int errorCode) {
        picker.useDefaultSelection();
    }
}
