/*
 * Turns a country suggestion reply into an ordered list of country strings.
 */
package com.yandex.auth.reg.data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggested countries, most likely first, from the "country" array.
 */
public final class CountryResult extends ApiResponse {
    public List<String> countries;

    @Override
    protected final void onBeforeParse() {
        // The list is created here so that onParsed has a list to append to.
        countries = new ArrayList<String>();
    }

    @Override
    protected final void onParsed() throws JSONException {
        // getJSONArray throws JSONException when "country" is missing, and the copy loop then
        // never runs.
        JSONArray array = json.getJSONArray("country");
        for (int i = 0; i < array.length(); i++) {
            countries.add(array.getString(i));
        }
    }
}
