/*
 * Reports a failed Volley request to the owning SocialAuthFlow as an error with no message,
 * keeping the VolleyError.
 */
package com.yandex.auth.social;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AuthErrorListener implements Response.ErrorListener {
    private SocialAuthFlow flow;

    AuthErrorListener(SocialAuthFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        flow.notifyError((String) null, error);
    }
}
