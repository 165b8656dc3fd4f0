/*
 * After a bind_by_token request succeeds, reopens that request's URL and body in a confirmation
 * web view. It keeps the request so it can read them, and it uses request code 4. SocialAuthFlow
 * reports an OK result for that code as a retry.
 */
package com.yandex.auth.social;

import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.yandex.auth.WebViewActivity;
import com.yandex.auth.authenticator.request.RawResponseRequest;

final class BindResponseListener implements Response.Listener {
    private SocialAuthFlow flow;
    private RawResponseRequest request;

    BindResponseListener(SocialAuthFlow flow, RawResponseRequest request) {
        this.flow = flow;
        this.request = request;
    }

    @Override
    public final void onResponse(Object response) {
        byte[] body = null;
        try {
            body = request.getBody();
        } catch (AuthFailureError e) {
            flow.notifyError((String) null, e);
        }
        Intent confirmIntent = WebViewActivity.createConfirmLoginNoBroker2Intent(flow.host.getContext(), request.getUrl(), body);
        flow.host.startActivityForResult(confirmIntent, 4);
    }
}
