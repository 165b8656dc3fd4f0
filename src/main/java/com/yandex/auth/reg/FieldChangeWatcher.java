/*
 * Text watcher bound to one form field. Each onChanged call resets that field's state in the
 * owning fragment's validator to 0, which updateFieldStates draws as neither valid nor error and
 * with its error view collapsed.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.validation.FormValidator;
import com.yandex.auth.util.AbstractTextWatcher;

/**
 * {@link android.text.TextWatcher}, which is notified when form fields change
 */
public final class FieldChangeWatcher extends AbstractTextWatcher {

    private RegistrationFragment fragment;

    private String fieldKey;

    public FieldChangeWatcher(RegistrationFragment fragment, String fieldKey) {
        this.fragment = fragment;
        this.fieldKey = fieldKey;
    }

    @Override
    protected final void onChanged() {
        RegistrationFragment fragment = this.fragment;

        FormValidator validator = fragment.validator;
        validator.setFieldState(this.fieldKey, 0);
    }
}
