/*
 * Keeps a state, an error code and an error message for each form field, and tells a listener when
 * a field's state or error changes. Subclasses supply the field names, which seed the shared
 * FormState, and decide whether the whole form is valid.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.reg.data.ApiError;

import java.util.List;

public abstract class FormValidator {

  public FormState state;

  private FormValidatorListener listener;

  /**
   * getFieldNames runs here, before any subclass field is set, so implementations must not depend
   * on instance fields.
   */
  public FormValidator(FormValidatorListener listener) {
    this.state = new FormState(getFieldNames());
    this.listener = listener;
  }

  public abstract List<String> getFieldNames();

  public final void setFieldState(String field, int state) {
    setFieldStateDetail(field, state, null, null);
  }

  public final void setFieldStateDetail(String field, int state, String detail, String hint) {
    FieldState fieldState = this.state.getField(field);
    int oldState = fieldState.state;
    String oldDetail = fieldState.errorCode;
    fieldState.state = state;
    fieldState.errorCode = detail;
    fieldState.errorMessage = hint;
    // state 2 is an error; a changed error detail is reported as well
    if (listener != null && (oldState != state || state == 2 && !TextUtils.equals(detail, oldDetail))) {
      // Only changes that reach or stay in state 2 are logged, with detail passed twice plus the
      // field name. Setting state 2 with detail d again over state 2 with d neither logs nor
      // notifies.
      if (2 == state) {
        AuthAnalytics.logRegistrationError(new ApiError(detail, detail, field));
      }
      listener.onValidationChanged(this.state);
    }
  }

  public final boolean isFieldFilled(String field) {
    return state.getField(field).state == 1;
  }

  public abstract boolean isValid(SharedPreferences savedInstanceState);
}
