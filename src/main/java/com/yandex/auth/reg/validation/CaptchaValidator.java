/*
 * Validator for the captcha form. isValid ignores the preferences it is given and only asks the
 * base whether the captcha field is filled.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

/**
 * The form has one field, "captcha", and is valid once it is filled.
 */
public final class CaptchaValidator extends FormValidator {

    public CaptchaValidator(FormValidatorListener listener) {
        super(listener);
    }

    @Override
    public List<String> getFieldNames() {
        // This is the same name isValid checks. FormState builds one FieldState for each listed
        // name.
        return Collections.singletonList("captcha");
    }

    @Override
    public boolean isValid(SharedPreferences prefs) {
        return isFieldFilled("captcha");
    }
}
