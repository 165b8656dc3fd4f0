/*
 * JSON response holding a status, an error list and hooks for subclasses. parse resets errors and
 * status, calls onBeforeParse and reads "status". It runs onParsed only when the status is OK, so
 * subclasses fill their fields there from json. Any JSONException, including one from a hook or
 * parseErrors, ends in PARSE_ERROR with the exception kept. setResult records failures without a
 * body and leaves an empty error list.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse extends BaseResponse {

    public List<ApiError> errors;

    protected JSONObject json;

    private String rawBody;

    @Override
    public final void setResult(
            final ResponseStatus networkError, final Exception ex) {
        // A fresh empty list keeps errors non-null for callers that iterate it.
        this.setResultWithErrors(networkError, ex, new ArrayList<ApiError>());
    }

    public final void setResultWithErrors(
            final ResponseStatus status, final Exception exception,
            final List<ApiError> errorList) {
        this.status = status;
        this.exception = exception;
        errors = errorList;
    }

    public final void parse(final String body) {
        this.rawBody = body;
        this.errors = new ArrayList<ApiError>();
        // Status stays UNDEF when "status" is neither "ok" nor "error", or is "error" with no
        // entries under "errors".
        this.status = ResponseStatus.UNDEF;
        this.onBeforeParse();

        try {
            json = new JSONObject(this.rawBody);

            final String statusStr = json.getString("status");

            if (statusStr.equals("ok")) {
                status = ResponseStatus.OK;
            } else if (statusStr.equals("error")) {
                // This goes through the overridable parseErrors, so a subclass can change the
                // status here before the emptiness check below.
                errors = this.parseErrors("errors");
                if (!errors.isEmpty()) {
                    status = ResponseStatus.ERROR;
                }
            }
            if (status == ResponseStatus.OK) {
                this.onParsed();
            }

        } catch (JSONException e) {
            this.exception = e;
            status = ResponseStatus.PARSE_ERROR;
        }
    }

    /**
     * Reads the array under fieldName; an absent key gives an empty list. Object entries need
     * code, message and field, or a JSONException is thrown. Any other entry is read as a string
     * and becomes a SimpleApiError, so "bad" gives code and message "bad" with a null field. It
     * relies on json, so it only works during or after parse.
     */
    protected List<ApiError> parseErrors(final String fieldName)
            throws JSONException {
        final List<ApiError> errors = new ArrayList<ApiError>();

        if (json.has(fieldName)) {
            final JSONArray errorsJson = json.getJSONArray(fieldName);

            final int n = errorsJson.length();
            for (int i = 0; i < n; ++i) {

                final JSONObject validationErrorJson = errorsJson.optJSONObject(i);
                if (validationErrorJson != null) {
                    final String code = validationErrorJson.getString("code");
                    final String message = validationErrorJson.getString("message");
                    final String field = validationErrorJson.getString("field");
                    final ApiError ve = new ApiError(code, message, field);
                    errors.add(ve);
                } else {
                    errors.add(new SimpleApiError(errorsJson.getString(i)));
                }
            }
        }

        return errors;
    }

    protected void onBeforeParse() {

    }

    protected void onParsed() throws JSONException {

    }

    @Override
    public String toString() {
        // json stays null until a body parses as a JSON object.
        return json != null ? json.toString() : "data is null";
    }
}
