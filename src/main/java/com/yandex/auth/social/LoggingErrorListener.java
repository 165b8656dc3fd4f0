/*
 * Error listener for bind_by_token requests; it drops every error, so none reaches SocialAuthFlow.
 */
package com.yandex.auth.social;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LoggingErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
