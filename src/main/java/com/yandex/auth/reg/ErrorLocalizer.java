/*
 * Rewrites an API error's message fields using string resources. localize uses the phone table,
 * keyed by code alone, for kind 2, and the field table, keyed by field and code, for every other
 * kind. applyMessage then clears the error, marks it required, or sets userMessage.
 * getErrorMessage separately turns a response status into a generic message.
 */
package com.yandex.auth.reg;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.util.CommonUtils;

public class ErrorLocalizer {
    static {
        CommonUtils.getClassTag(ErrorLocalizer.class);
    }

    private final Resources resources;

    public ErrorLocalizer(Resources resources) {
        this.resources = resources;
    }

    public final void localize(ApiError error) {
        switch (error.getKind()) {
            // Kind 2 errors are looked up by their code alone, for example "code.invalid".
            case 2:
                PhoneErrorMap phoneMap = new PhoneErrorMap();
                applyMessage(error, phoneMap, error.code);
                break;
            default:
                FieldErrorMap fieldMap = new FieldErrorMap();
                // Other kinds need both parts to match, for example field "login" with code
                // "toolong".
                applyMessage(error, fieldMap, new ErrorKey(error.field, error.code));
                break;
        }
    }

    private <T> void applyMessage(@NonNull ApiError error, @NonNull ErrorMap<T> map, @NonNull T key) {
        // A key that is not in the table leaves the error untouched.
        if (map.errorMessages.containsKey(key)) {
            final int stringRes = map.errorMessages.get(key);

            switch (stringRes) {
                // The -1 sentinel drops both texts and only sets required.
                case ErrorMap.REQUIRED_ERROR_RES:
                    error.message = null;
                    error.userMessage = null;
                    error.required = true;
                    break;
                // The 0 sentinel silences the error by clearing both texts.
                case ErrorMap.NO_ERROR:
                    error.message = null;
                    error.userMessage = null;
                    break;
                default:
                    // Any other value is a string resource id; message is left as it was.
                    error.userMessage = resources.getString(stringRes);
            }
        } else {
            new StringBuilder("Can't localize error: ").append(error);
        }
    }

    public static String getErrorMessage(Resources res, ResponseStatus status) {
        final String errorMessage;
        switch (status) {

            case NETWORK_ERROR:
                errorMessage = res.getString(ErrorMap.networkErrorRes);
                break;
            case SSL_ERROR:
                errorMessage = res.getString(ErrorMap.sslErrorRes);
                break;
            case PARSE_ERROR:
                errorMessage = res.getString(ErrorMap.parseErrorRes);
                break;
            // Any status not listed above falls back to the unknown-error text.
            default:
                errorMessage = res.getString(ErrorMap.unknownErrorRes);
                break;
        }
        return errorMessage;
    }
}
