/*
 * Response that, when OK, collects the entries under "validation_errors" into validationErrors.
 * onBeforeParse starts the list empty, so it is non-null for error and parse-error responses too.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HintQuestionResponse extends ApiResponse {

    public List<ApiError> validationErrors;

    @Override
    protected final void onBeforeParse() {
        this.validationErrors = new ArrayList<ApiError>();
    }

    @Override
    protected final void onParsed() throws JSONException {
        // This goes through parseErrors, so an entry lacking code, message or field turns the
        // whole response into PARSE_ERROR.
        this.validationErrors = this.parseErrors("validation_errors");

        if (this.json.has("hint_question_id")) {
            final int hintQuestionId = this.json.getInt("hint_question_id");
        }

        if (this.json.has("hint_question")) {
            final String hintQuestion = this.json.getString("hint_question");
        }

        if (this.json.has("hint_answer")) {
            final String hintAnswer = this.json.getString("hint_answer");
        }
    }
}
