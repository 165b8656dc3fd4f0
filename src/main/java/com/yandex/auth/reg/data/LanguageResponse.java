/*
 * Reads the required "language" string from an OK response; without it, parse ends in PARSE_ERROR.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

public final class LanguageResponse extends ApiResponse {

    public String language;

    @Override
    protected final void onBeforeParse() {
    }

    @Override
    protected final void onParsed() throws JSONException {
        this.language = json.getString("language");
    }
}
