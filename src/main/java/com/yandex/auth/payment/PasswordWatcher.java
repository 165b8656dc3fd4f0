/*
 * Clears the model's password error when the user edits the password, but not during updateUi,
 * whose own setText calls would otherwise erase it.
 */
package com.yandex.auth.payment;

import com.yandex.auth.util.AbstractTextWatcher;

final class PasswordWatcher extends AbstractTextWatcher {
	private PaymentTokenDialog dialog;

	PasswordWatcher(PaymentTokenDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final void onTextChanged() {
		if (!dialog.updatingUi) {
            dialog.model.passwordError = null;
		}
	}
}
