/*
 * Drives the form through server round trips in a fixed order. PhonishValidationTask, started when
 * the activity is created, brings the track and the login. Next then runs PasswordValidationTask,
 * whose clean result starts PhonishResendTask, and onPhoneCheckResponse decides whether to move
 * on. Typed values are written to the registration preferences before the checks run, and the
 * validator holds a state for each field.
 */
package com.yandex.auth.reg;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.PhoneNumberResponse;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.reg.data.ValidationWarningsResponse;
import com.yandex.auth.reg.tasks.CallbackHolder;
import com.yandex.auth.reg.tasks.PasswordValidationTask;
import com.yandex.auth.reg.tasks.PhonishResendListener;
import com.yandex.auth.reg.tasks.PhonishResendTask;
import com.yandex.auth.reg.tasks.PhonishValidationListener;
import com.yandex.auth.reg.tasks.PhonishValidationTask;
import com.yandex.auth.reg.validation.FormValidator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * First step of a "retail" registration, for the account of the retail token stored from the
 * config: the track made from the token brings the account's login, the user gives it a password
 * and a phone, and once the phone is confirmed PhoneConfirmFragment accepts the EULA with that
 * password.
 */
public class ExistingUserFragment extends RegistrationFragment implements View.OnClickListener,
        CallbackHolder, PhonishValidationListener, PasswordValidationTask.Listener, PhonishResendListener {

    private TextView loginText;
    private EditText passwordField;
    private EditText passwordRetypeField;
    private EditText phoneField;
    private TextView eulaText;
    private Button nextButton;

    private SharedPreferences prefs;
    /**
     * Track task started in onActivityCreated; it is handed to the password and phone tasks, and
     * cancelled on destroy or when a new one starts.
     */
    private PhonishValidationTask initTask;

    @Override
    protected final FormValidator createValidator() {
        return new FormValidator(this) {
            @Override
            public List<String> getFieldNames() {
                return Arrays.asList("password", "passwordRetype", "phone");
            }

            @Override
            public boolean isValid(SharedPreferences prefs) {
                // Passes when all three fields are filled; it gates the move to
                // PhoneConfirmFragment in onPhoneCheckResponse.
                return isFieldFilled("password") && isFieldFilled("passwordRetype") && isFieldFilled("phone");
            }
        };
    }

    @Override
    protected final Map<String, String> createFieldErrorKeys() {
        // The values are the validator's field names: "phone_number" maps to "phone", and
        // passwordRetype has no entry because only onClick checks it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("password", "password");
        map.put("phone_number", "phone");
        return map;
    }

    @Override
    protected final Map<String, Integer> createFieldViewIds() {
        // Maps each field name to its input view; the error view map below uses the same names.
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("password", R.id.am_retail_password);
        map.put("passwordRetype", R.id.am_retail_password_retype);
        map.put("phone", R.id.am_retail_recovery_phone);
        return map;
    }

    @Override
    protected final Map<String, Integer> createErrorViewIds() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("password", R.id.am_retail_password_error);
        map.put("passwordRetype", R.id.am_retail_password_retype_error);
        map.put("phone", R.id.am_retail_recovery_phone_error);
        return map;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.am_reg_retail;
    }

    @Override
    protected final int getHeaderResId() {
        return R.string.reg_account_header;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginText = (TextView) view.findViewById(R.id.am_retail_login);
        passwordField = (EditText) view.findViewById(R.id.am_retail_password);
        passwordRetypeField = (EditText) view.findViewById(R.id.am_retail_password_retype);
        phoneField = (EditText) view.findViewById(R.id.am_retail_recovery_phone);
        eulaText = (TextView) view.findViewById(R.id.am_eula_text);
        nextButton = (Button) view.findViewById(R.id.am_actionbar_button_next);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = AuthHelper.getRegistrationPrefs();
        // RegistrationTask makes the track from the retail token, and stores the login, only for
        // this type.
        RegistrationUtils.setRegistrationType(prefs, "retail");
        RegistrationUtils.setDisplayLanguage(prefs, getResources().getString(R.string.reg_http_lang));
        linkifyText(eulaText);
        // May show an older or empty login; onError(null) sets it again once the track step has
        // stored it.
        loginText.setText(prefs.getString(RegistrationUtils.LOGIN, null));

        showProgress();
        // Cancels any track task this instance still holds, so only one runs.
        RetainedFragment.cancelTask(initTask);
        initTask = new PhonishValidationTask(this, getConfig());
        initTask.execute();
    }

    @Override
    public final Object getListener() {
        // Null once the fragment is no longer added, so a finishing task gets no listener.
        return isAdded() ? this : null;
    }

    @Override
    public void onDestroy() {
        RetainedFragment.cancelTask(initTask);
        super.onDestroy();
    }

    /**
     * Result of the track step; null once the track and the login are stored.
     */
    @Override
    public final void onError(ApiResponse response) {
        hideProgress();
        if (response != null) {
            showError(response);
        } else {
            loginText.setText(prefs.getString(RegistrationUtils.LOGIN, null));
        }
    }

    /**
     * Next checks the retype here, then the password and the phone on the server, one after the
     * other; the phone's result moves on when every field is valid.
     */
    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            String password = passwordField.getText().toString();
            String retype = passwordRetypeField.getText().toString();
            // All three values go to prefs first, so validator.isValid(prefs) later sees what was
            // typed on this click.
            RegistrationUtils.setPassword(prefs, password);
            RegistrationUtils.setRetypePassword(prefs, retype);
            RegistrationUtils.setPhone(prefs, phoneField.getText().toString());
            // The retype is checked locally. Empty gives code "empty", a mismatch gives
            // "invalid_password_retype" with the mismatch message, and a match sets state 1. For
            // example, "abc" against "abd" gives the mismatch.
            if (retype.isEmpty()) {
                validator.setFieldStateDetail("passwordRetype", 2, "empty", null);
            } else if (!retype.equals(password)) {
                validator.setFieldStateDetail("passwordRetype", 2, "invalid_password_retype",
                        getString(R.string.reg_error_password_retype_didnt_match));
            } else {
                validator.setFieldState("passwordRetype", 1);
            }
            // The server password check runs whatever the retype result.
            showProgress();
            new PasswordValidationTask(this, initTask, getConfig()).execute();
        }
    }

    @Override
    public final void onPasswordValidationResult(ValidationWarningsResponse data) {
        // The phone step starts only when the password came back with no validation errors;
        // otherwise the first error is localized and shown on the password field.
        if (data.getStatus() == ResponseStatus.OK) {
            if (data.validationErrors.isEmpty()) {
                validator.setFieldState("password", 1);
                new PhonishResendTask(this, initTask, getConfig()).execute();
            } else {
                hideProgress();
                ApiError error = data.validationErrors.get(0);
                errorFormatter.localize(error);
                validator.setFieldStateDetail("password", 2, error.code, error.getDisplayMessage());
            }
        } else {
            // A failed response is shown against the password field.
            showError(data, "password");
        }
    }

    @Override
    public final void onPhoneCheckResponse(PhoneNumberResponse response) {
        hideProgress();
        if (response.getStatus() == ResponseStatus.OK) {
            if (response.hasValidationErrors()) {
                ApiError error = response.validationErrors.get(0);
                errorFormatter.localize(error);
                validator.setFieldStateDetail("phone", 2, error.code, error.getDisplayMessage());
            } else {
                // The server's international form of the number replaces what was typed, both in
                // the view and in prefs.
                phoneField.setText(response.internationalPhone);
                RegistrationUtils.setPhone(prefs, response.internationalPhone);
                validator.setFieldState("phone", 1);
                // Moves on when isValid passes, which checks only that the three fields are
                // filled.
                if (validator.isValid(prefs)) {
                    replaceFragment(new PhoneConfirmFragment());
                }
            }
        } else {
            // A failed response is shown against the phone field.
            showError(response, "phone");
        }
    }
}
