/*
 * Fetches the set of certificate pins with a GET that asks for JSON. The body is decoded with the
 * charset from the response headers and read as an object with a "pins" array. Each entry is
 * checked with TrustUtil.validatePin. Any JSON, charset or pin failure becomes a single
 * NetworkError, so a caller gets either every pin or none.
 */
package com.yandex.sslpinning.core;

import com.yandex.sslpinning.core.tinynet.Network;
import com.yandex.sslpinning.core.tinynet.NetworkError;
import com.yandex.sslpinning.core.tinynet.NetworkResponse;
import com.yandex.sslpinning.core.tinynet.Request;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET of the pins list. The server answers {"pins": ["sha256/<base64>", ...]}; one malformed pin
 * fails the whole list.
 */
class PinsRequest extends Request<Set<String>> {

    PinsRequest(String url) {
        super(Method.GET, url);
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.singletonMap("Accept", "application/json");
    }

    @Override
    protected Set<String> parseNetworkResponse(NetworkResponse response) throws NetworkError {
        try {
            // Network.parseCharset falls back to ISO-8859-1 when Content-Type names no charset. A
            // charset name the platform doesn't know throws UnsupportedEncodingException, which
            // the catch below turns into a NetworkError.
            String body = new String(response.data, Network.parseCharset(response.headers));
            JSONArray list = new JSONObject(body).getJSONArray("pins");
            // The HashSet drops repeated pins. An empty "pins" array gives an empty set, not an
            // error.
            Set<String> pins = new HashSet<>();
            for (int i = 0; i < list.length(); i++) {
                String pin = list.getString(i);
                TrustUtil.validatePin(pin);
                pins.add(pin);
            }
            return pins;
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            throw new NetworkError("Malformed pins list", e);
        }
    }
}
