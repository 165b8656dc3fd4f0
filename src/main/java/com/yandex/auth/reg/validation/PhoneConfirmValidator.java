/*
 * Validator for the confirmation code form. isValid ignores the preferences it is given and only
 * asks the base whether the code field is filled.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

/**
 * The form has one field, "code", and is valid once it is filled.
 */
public final class PhoneConfirmValidator extends FormValidator {

    public PhoneConfirmValidator(FormValidatorListener listener) {
        super(listener);
    }

    @Override
    public List<String> getFieldNames() {
        // This is the same name isValid checks. FormState builds one FieldState for each listed
        // name.
        return Collections.singletonList("code");
    }

    @Override
    public boolean isValid(SharedPreferences prefs) {
        return isFieldFilled("code");
    }
}
