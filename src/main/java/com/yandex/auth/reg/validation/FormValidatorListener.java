/*
 * Listener that receives the whole FormState, not just the field that changed.
 */
package com.yandex.auth.reg.validation;

/**
 * Told by a {@link FormValidator} whenever a field's state changes.
 */
public interface FormValidatorListener {
    void onValidationChanged(FormState state);
}
