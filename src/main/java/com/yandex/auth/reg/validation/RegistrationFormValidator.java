/*
 * Defines the registration form's nine field keys and decides when the form may be submitted,
 * based on which fields are in the filled state.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import com.yandex.auth.reg.RegistrationUtils;

import java.util.Arrays;
import java.util.List;

public final class RegistrationFormValidator extends FormValidator {

  /**
   * These strings are the keys callers pass to setFieldState and isFieldFilled.
   */
  private static final String[] fieldNames = {"firstName", "lastName", "login",
                                              "password", "passwordRetype", "questionId", "questionAnswer", "questionCustom",
                                              "phone"};

  public RegistrationFormValidator(FormValidatorListener listener) {
    super(listener);
  }

  @Override
  public List<String> getFieldNames() {
    return Arrays.asList(fieldNames);
  }

  @Override
  public boolean isValid(SharedPreferences savedInstanceState) {

    boolean last = isFieldFilled("lastName");
    boolean first = isFieldFilled("firstName");
    boolean login = isFieldFilled("login");
    boolean password = isFieldFilled("password");
    boolean passwordRetype = isFieldFilled("passwordRetype");
    boolean questionId = isFieldFilled("questionId");
    boolean questionAnswer = isFieldFilled("questionAnswer");
    boolean phone = isFieldFilled("phone");
    boolean result = false;
    // Last name, first name, login, password and password retype must all be filled. If
    // RegistrationUtils reports recovery by question for these preferences, both questionId and
    // questionAnswer are then required; otherwise phone alone decides. Example: all five filled in
    // question mode with the answer missing gives false.
    if (last && first && login && password && passwordRetype) {
      if (RegistrationUtils.isRecoveryByQuestion(savedInstanceState)) {
        if (questionId && questionAnswer) {
          result = true;
        }
      } else {
        result = phone;
      }
    }
    return result;
  }
}
