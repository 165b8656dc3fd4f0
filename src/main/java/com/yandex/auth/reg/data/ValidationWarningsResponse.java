/*
 * Response that, when OK, reads "validation_errors" and "validation_warnings" into two lists
 * through parseErrors. Both lists start empty in onBeforeParse, and an absent key also leaves its
 * list empty.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ValidationWarningsResponse extends ApiResponse {

    public List<ApiError> validationErrors;
    public List<ApiError> validationWarnings;

    @Override
    protected final void onBeforeParse() {
        this.validationErrors = new ArrayList<ApiError>();
        this.validationWarnings = new ArrayList<ApiError>();
    }

    @Override
    protected final void onParsed() throws JSONException {
        this.validationErrors = this.parseErrors("validation_errors");
        this.validationWarnings = this.parseErrors("validation_warnings");
    }
}
