/*
 * Validator with no fields. Its FormState is empty, and isValid returns true without reading the
 * preferences.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

/**
 * The finish step has no fields to fill, so its form is always valid.
 */
public final class FinishValidator extends FormValidator {

    public FinishValidator(FormValidatorListener listener) {
        super(listener);
    }

    @Override
    public List<String> getFieldNames() {
        // Because the list is empty, a FormState built from it has no fields and getField always
        // returns null.
        return Collections.emptyList();
    }

    @Override
    public boolean isValid(SharedPreferences prefs) {
        return true;
    }
}
