/*
 * Clears the model's captcha error when the user edits the captcha text, but not while the dialog
 * refreshes its UI.
 */
package com.yandex.auth.payment;

import com.yandex.auth.util.AbstractTextWatcher;

final class CaptchaWatcher extends AbstractTextWatcher {
	private PaymentTokenDialog dialog;

	CaptchaWatcher(PaymentTokenDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final void onTextChanged() {
		if (!dialog.updatingUi) {
            dialog.model.captchaError = null;
		}
	}
}
