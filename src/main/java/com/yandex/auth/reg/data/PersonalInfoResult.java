/*
 * Turns a login suggestion reply into an ordered list of suggested logins.
 */
package com.yandex.auth.reg.data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Logins suggested for a name, from the "suggested_logins" array.
 */
public final class PersonalInfoResult extends ApiResponse {
    public List<String> loginSuggestions;

    @Override
    protected final void onBeforeParse() {
        // The list is created here so that onParsed has a list to append to.
        loginSuggestions = new ArrayList<String>();
    }

    @Override
    protected final void onParsed() throws JSONException {
        // getJSONArray throws JSONException when "suggested_logins" is missing, and nothing is
        // then added.
        JSONArray array = json.getJSONArray("suggested_logins");
        for (int i = 0; i < array.length(); i++) {
            loginSuggestions.add(array.getString(i));
        }
    }
}
