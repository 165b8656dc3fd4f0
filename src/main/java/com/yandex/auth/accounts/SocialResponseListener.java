/*
 * Routes the Volley results of a social login request back to its SocialAuthFlow: errors go to
 * handleVolleyError, and an ok ExternalAuthResponse completes the external path.
 */
package com.yandex.auth.accounts;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yandex.auth.authenticator.request.CaptchaResponse;
import com.yandex.auth.external.requests.ExternalAuthResponse;
import com.yandex.auth.social.SocialAuthFlow;

public final class SocialResponseListener<T> implements Response.ErrorListener, Response.Listener<T> {
    private SocialAuthFlow socialManager;

    public SocialResponseListener(SocialAuthFlow socialManager) {
        this.socialManager = socialManager;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SocialAuthFlow.handleVolleyError(this.socialManager, error);
    }

    @Override
    public final void onResponse(T obj) {
        // Anything else, including an ExternalAuthResponse that is not ok, is cast to
        // CaptchaResponse and handed to completeFromRequest.
        if (obj instanceof ExternalAuthResponse && ((ExternalAuthResponse) obj).isOk()) {
            SocialAuthFlow.completeFromExternal(this.socialManager, (ExternalAuthResponse) obj);
        } else {
            SocialAuthFlow.completeFromRequest(this.socialManager, (CaptchaResponse) obj);
        }
    }
}
