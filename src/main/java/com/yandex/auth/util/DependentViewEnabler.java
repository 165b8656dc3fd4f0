/*
 * Enables a set of views only while every visible, non-zero-height input holds text, and re-checks
 * on each text change of any input.
 */
package com.yandex.auth.util;

import android.view.View;
import android.widget.EditText;

public final class DependentViewEnabler extends AbstractTextWatcher {

	private EditText[] inputs;

	private View[] dependents;

	private DependentViewEnabler(EditText[] inputs, View[] dependents) {
		if (CommonUtils.isEmptyArray(inputs)) {
			throw new IllegalArgumentException("Input elements shouldn't be null");
		}
		if (CommonUtils.isEmptyArray(dependents)) {
			throw new IllegalArgumentException("Dependent views shouldn't be null");
		}

		this.inputs = inputs;
		this.dependents = dependents;

		for (EditText input : this.inputs) {
			// Registering on the inputs is what keeps this instance reachable, since watchAll
			// stores no reference to it.
			input.addTextChangedListener(this);
		}

		// Fires the change callback once right away, with a null sequence, before any edit
		// happens.
		onTextChanged(null, 0, 0, 0);
	}

	@Override
	public final void onTextUpdated() {
		boolean enable = true;
		for (EditText input : inputs) {
			boolean visible = input.getVisibility() == View.VISIBLE;
			// An input counts only if it is visible and not collapsed to height 0; for example, an
			// empty invisible field leaves the views enabled.
			boolean hidden = visible && input.getLayoutParams().height == 0;
			if (visible && !hidden && input.getText().length() == 0) {
				enable = false;
				break;
			}
		}

		for (View view : dependents) {
			view.setEnabled(enable);
		}
	}

	public static void watchAll(EditText[] inputs, View[] dependents) {
		new DependentViewEnabler(inputs, dependents);
	}

	public static void watch(EditText input, View dependent) {
		watchAll(new EditText[] {input}, new View[] {dependent});
	}
}
