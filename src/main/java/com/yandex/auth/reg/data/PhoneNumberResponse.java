/*
 * Phone-number response that also sorts its errors. The parseErrors override runs inside
 * ApiResponse.parse for "errors". Errors whose code is in IGNORED_CODES go into validationErrors
 * and set hasIgnoredError, and an empty list forces the status to OK so onParsed still runs.
 * onBeforeParse must run first, because the override adds to validationErrors.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class PhoneNumberResponse extends ApiResponse {

    private static final List<String> IGNORED_CODES = Arrays.asList("country.invalid",
            "phone_number.empty", "phone_number.invalid");

    public String internationalPhone;

    public List<ApiError> validationErrors;
    public boolean hasIgnoredError;

    @Override
    protected final void onBeforeParse() {
        this.validationErrors = new ArrayList<ApiError>();
    }

    @Override
    protected final void onParsed() throws JSONException {
        // When phone_number is present, it must hold an "international" string.
        if (this.json.has("phone_number")) {
            this.internationalPhone = this.json.getJSONObject("phone_number")
                    .getString("international");
        }
    }

    @Override
    protected final List<ApiError> parseErrors(final String filedName)
            throws JSONException {
        // Ignored-code errors also stay in the returned list, so they still make the status ERROR.
        final List<ApiError> errors = super.parseErrors(filedName);
        for (final ApiError error : errors) {
            final String code = error.code;
            if (IGNORED_CODES.contains(code)) {
                this.hasIgnoredError = true;
                this.validationErrors.add(error);
            }
        }

        // For example, {"status":"error","errors":[]} returns an empty list, the status becomes OK
        // here, the base class skips ERROR and onParsed runs.
        if (errors.size() == 0) {
            this.status = ResponseStatus.OK;
        }

        return errors;
    }

    public final boolean hasValidationErrors() {
        return this.validationErrors != null && !this.validationErrors.isEmpty();
    }
}
