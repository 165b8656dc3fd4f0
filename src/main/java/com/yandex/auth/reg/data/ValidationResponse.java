/*
 * Response that, when OK, gathers the entries under "validation_errors" and lets callers ask
 * whether any has code "notavailable". onBeforeParse starts the list empty, so it is non-null for
 * any status.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ValidationResponse extends ApiResponse {

    public List<ApiError> validationErrors;

    @Override
    protected final void onBeforeParse() {
        this.validationErrors = new ArrayList<ApiError>();
    }

    @Override
    protected final void onParsed() throws JSONException {
        this.validationErrors = this.parseErrors("validation_errors");
    }

    /**
     * Scans the list for the first entry with code "notavailable"; an empty list gives false.
     */
    public final boolean hasNotAvailableError() {
        if (this.validationErrors != null && !this.validationErrors.isEmpty()) {
            for (final ApiError error : this.validationErrors) {
                if (error.code.equals("notavailable")) {
                    return true;
                }
            }
        }
        return false;
    }
}
