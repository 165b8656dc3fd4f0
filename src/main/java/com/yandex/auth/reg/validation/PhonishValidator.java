/*
 * Validator for the phone form. isValid ignores the preferences it is given and only asks the base
 * whether the phone field is filled.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

/**
 * The form has one field, "phone", and is valid once it is filled.
 */
public final class PhonishValidator extends FormValidator {

    public PhonishValidator(FormValidatorListener listener) {
        super(listener);
    }

    @Override
    public List<String> getFieldNames() {
        // This is the same name isValid checks. FormState builds one FieldState for each listed
        // name.
        return Collections.singletonList("phone");
    }

    @Override
    public boolean isValid(SharedPreferences prefs) {
        return isFieldFilled("phone");
    }
}
