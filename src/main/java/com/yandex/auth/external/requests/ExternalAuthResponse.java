/*
 * Parses the backend's answer to an external account login. Status code 1 fills token, uid and
 * email and sets status "ok". Any other code sets status to the server phrase, with a known reason
 * from the trace appended when there is one, and getErrorMessages maps those status strings to
 * message resources. HTTP error bodies set status "network" only when no status has been parsed
 * yet.
 */
package com.yandex.auth.external.requests;

import com.yandex.auth.R;
import com.yandex.auth.authenticator.request.CaptchaResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExternalAuthResponse extends CaptchaResponse {
    /**
     * Static and filled by every constructor, and the HashSet ignores the repeats. parseJson runs
     * on an instance, so the set is always filled before it is read.
     */
    private static Set<String> knownErrorReasons = new HashSet();
    public String email;

    public ExternalAuthResponse() {
        knownErrorReasons.add("rate control error");
        knownErrorReasons.add("connect error");
        knownErrorReasons.add("unknown domain error");
    }

    @Override
    public final void parseJson(JSONObject obj) throws JSONException {
        JSONObject statusObj = obj.getJSONObject("status");
        if (statusObj.getInt("status") == 1) {
            // getString and getLong throw JSONException when xtoken or uid is missing, so a
            // success reply without them fails parsing.
            this.accessToken = obj.getString("xtoken");
            this.uid = String.valueOf(obj.getLong("uid"));
            this.status = "ok";
            // Falls back to the uid text when the response has no email.
            this.email = obj.optString("email", this.uid);
            return;
        }
        this.status = String.valueOf(statusObj.getString("phrase"));
        // A known failure reason from the trace is appended to the status phrase.
        String trace = statusObj.optString("trace");
        if (trace != null && trace.length() > 0) {
            // The trace is itself JSON text, and a trace that does not parse throws JSONException
            // here. Example: phrase "rpop login-pass check fail" with reason "connect error" gives
            // "rpop login-pass check fail+connect error", which getErrorMessages maps to the
            // service-unavailable message.
            String reason = new JSONObject(trace).optString("reason");
            if (reason != null && knownErrorReasons.contains(reason)) {
                this.status += "+" + reason;
            }
        }
    }

    @Override
    public final void parseErrorBody(int statusCode, String body) {
        // Keeps a status already parsed from JSON instead of overwriting it.
        if (!hasStatus()) {
            this.status = "network";
        }
    }

    public static final Map<String, Integer> getErrorMessages() {
        // Builds a new map on each call; keys must match the status strings from parseJson
        // exactly, and a status with no key gets no message.
        Map<String, Integer> result = new HashMap();
        result.put("rpop login-pass check fail", R.string.login_incorrect_password);
        result.put("rpop login-pass check fail+rate control error", R.string.am_error_service_unavailable);
        result.put("rpop login-pass check fail+connect error", R.string.am_error_service_unavailable);
        result.put("rpop login-pass check fail+unknown domain error", R.string.mail_error_unknown_domain);
        result.put("passport user get or create fail", R.string.am_error_try_again);
        result.put("meta init mailbox fail", R.string.am_error_try_again);
        result.put("blackbox get mdb/suid/login fail", R.string.am_error_try_again);
        result.put("rpop create fail", R.string.am_error_try_again);
        result.put("rpop list fail", R.string.am_error_try_again);
        result.put("rpop find existing item fail", R.string.am_error_try_again);
        result.put("rpop edit fail", R.string.am_error_try_again);
        return result;
    }
}
