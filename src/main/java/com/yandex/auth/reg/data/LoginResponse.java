/*
 * Reads "login" from an OK response; when the key is absent, login stays null instead of the parse
 * failing.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

public final class LoginResponse extends ApiResponse {

    public String login;

    @Override
    protected final void onParsed() throws JSONException {
        if (this.json.has("login")) {
            this.login = this.json.getString("login");
        }
    }
}
