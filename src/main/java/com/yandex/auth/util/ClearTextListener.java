/*
 * On every text update, resets the wrapped edit text to state 0 and collapses the given view
 * through ProgressFragment.collapseView.
 */
package com.yandex.auth.util;

import android.view.View;

import com.yandex.auth.base.ProgressFragment;
import com.yandex.auth.widget.AmEditText;

public final class ClearTextListener extends AbstractTextWatcher {
	private View hideView;
	private AmEditText editText;

	public ClearTextListener(AmEditText editText, View hideView) {
		this.hideView = hideView;
		this.editText = editText;
	}

	@Override
	public final void onTextUpdated() {
		editText.setState(0);
		ProgressFragment.collapseView(hideView);
	}
}
