/*
 * Turns the required "questions" array of an OK response into SecretQuestion objects, each needing
 * an int "id" and a string "value".
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionsResponse extends ApiResponse {

    public List<SecretQuestion> questions;

    @Override
    protected final void onBeforeParse() {
        // Resetting the list here keeps it non-null and stops a second parse from adding to old
        // entries.
        this.questions = new ArrayList<SecretQuestion>();
    }

    @Override
    protected final void onParsed() throws JSONException {
        final JSONArray resultJson = json.getJSONArray("questions");
        final int n = resultJson.length();
        for (int i = 0; i < n; ++i) {
            // A bad entry throws mid-loop; earlier questions stay in the list while the status
            // becomes PARSE_ERROR.
            final JSONObject question = resultJson.getJSONObject(i);
            final int questionId = question.getInt("id");
            final String questionValue = question.getString("value");
            this.questions.add(new SecretQuestion(questionId, questionValue));
        }
    }
}
