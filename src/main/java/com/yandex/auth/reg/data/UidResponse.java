/*
 * Reads the required "uid" string from an OK response; without it, parse ends in PARSE_ERROR.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

public class UidResponse extends ApiResponse {

    public String uid;

    @Override
    protected final void onBeforeParse() {
    }

    @Override
    protected final void onParsed() throws JSONException {
        this.uid = this.json.getString("uid");
    }

}
