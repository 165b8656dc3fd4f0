/*
 * Base result of an API call, holding a status string that starts as "unknown". Subclasses fill it
 * from a success JSON or an error body, and setError maps a Volley error to a status; a null error
 * leaves the status unchanged.
 */
package com.yandex.auth.base.request;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.yandex.auth.util.CommonUtils;
import com.yandex.sslpinning.core.CertificatePinningException;

import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResponse {

    public String status = "unknown";
    public X509Certificate[] pinnedCertificates;

    /**
     * @return true, если статус ok
     */
    public final boolean isOk() {
        return "ok".equals(status);
    }

    /**
     * @return true, если статус известен
     */
    public final boolean hasStatus() {
        return !status.equals("unknown");
    }

    public abstract void parseErrorBody(final int statusCode, final String dataString) throws JSONException;

    public abstract void parseJson(final JSONObject response) throws JSONException;

    public final void setError(final VolleyError error) {
        // The pinning exception is expected two levels down the cause chain, and its certificate
        // chain is kept for the caller.
        boolean isPinningError = error != null && error.getCause() != null &&
                error.getCause().getCause() instanceof CertificatePinningException;

        if (isPinningError) {
            pinnedCertificates = ((CertificatePinningException) error.getCause().getCause()).getCertificateChain();
            status = "ssl_pinning";
        } else if (error instanceof ParseError) {
            this.status = "parse";
        } else if (error instanceof NetworkError) {
            this.status = "network";
        }

        // Body parsing runs only when no transport category matched. Example: a 404 gives 404 /
        // 100 = 4, so the body is parsed; a 503 gives 5, so parsing is skipped and a ServerError
        // becomes "server".
        if (this.status.equals("unknown")) {
            // 5xx responses are not parsed for an error body
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode / 100 != 5) {
                String bodyString = CommonUtils.bytesToString(error.networkResponse.data);
                try {
                    parseErrorBody(error.networkResponse.statusCode, bodyString);
                } catch (JSONException ex) {
                    // An error body the subclass cannot parse as JSON sets "parse".
                    status = "parse";
                }
            }
            if (this.status.equals("unknown") && error instanceof ServerError) {
                this.status = "server";
            }
        }
    }
}
