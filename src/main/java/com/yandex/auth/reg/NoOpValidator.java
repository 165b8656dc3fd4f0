/*
 * Default validator for fragments without form fields. It declares no field names, so there are no
 * field states to restore, save or draw, and isValid returns false for any preferences.
 */
package com.yandex.auth.reg;

import android.content.SharedPreferences;

import com.yandex.auth.reg.validation.FormValidator;
import com.yandex.auth.reg.validation.FormValidatorListener;

import java.util.Collections;
import java.util.List;

final class NoOpValidator extends FormValidator {

    NoOpValidator(FormValidatorListener listener) {
        super(listener);
    }

    @Override
    public final List<String> getFieldNames() {
        return Collections.emptyList();
    }

    @Override
    public final boolean isValid(SharedPreferences prefs) {
        return false;
    }
}
