/*
 * Parses a captcha check reply by copying its "correct" field into solved.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

/**
 * Reply of a captcha check: "correct" tells whether the answer was right.
 */
public final class CaptchaCheckResponse extends ApiResponse {
    public boolean solved;

    @Override
    protected final void onParsed() throws JSONException {
        // getBoolean throws JSONException when "correct" is absent, so solved is then not set.
        solved = json.getBoolean("correct");
    }
}
