/*
 * Resumes a social login once a provider reached through SocialAuthRegistry returns its token. In
 * mode 1 it sends that token, with the flow's own token, to bind_by_token, and
 * BindResponseListener opens the confirmation screen. In other modes it opens a confirmation web
 * view at once; SocialAuthFlow reads that screen's result under request code 3.
 */
package com.yandex.auth.social;

import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.yandex.auth.SocialAuthentication;
import com.yandex.auth.WebViewActivity;
import com.yandex.auth.authenticator.request.ProviderTokenRequest;
import com.yandex.auth.authenticator.request.RawResponseRequest;
import com.yandex.auth.accounts.ApiUrls;
import com.yandex.auth.accounts.UserAgentProvider;

import java.util.Map;

final class FlowAuthListener implements SocialAuthentication.AuthenticationListener {
    private SocialAuthFlow flow;

    FlowAuthListener(SocialAuthFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onSuccess(String token) {
        Intent intent = null;
        int requestCode = 0;

        if (flow.mode == 1) {
            final ApiUrls apiUrls = ApiUrls.forAccount(flow.targetPackage, flow.config.getAffinity());
            Map<String, String> params = apiUrls.getParams();
            // bind_by_token thus receives both the provider token and the token given to
            // SocialAuthFlow.start.
            params.put("provider_token", token);
            params.put("yandex_token", flow.token);
            String bindByTokenUrl = apiUrls.buildUri("bind_by_token", params).toString();
            RawResponseRequest request = new RawResponseRequest(bindByTokenUrl, new LoggingErrorListener());
            request.listener = new BindResponseListener(flow, request);
            UserAgentProvider.getRequestQueue().add(request);
            return;

        } else {
            String startUrl = ApiUrls.forSocial(flow.targetPackage, flow.config.getAffinity()).buildUri("native_start").build().toString();

            // This request is not queued here. It only supplies the URL and POST body for the web
            // view, so its errors are discarded.
            ProviderTokenRequest request = new ProviderTokenRequest(
                    startUrl, flow.config, token, NoOpErrorListener.getInstance());
            byte[] body = null;
            try {
                body = request.getBody();
            } catch (AuthFailureError e) {
                flow.notifyError((String) null, e);
            }

            intent = WebViewActivity.createConfirmLoginNoAuthIntent(flow.host.getContext(), request.getUrl(), body);
            requestCode = 3;
        }

        flow.host.startActivityForResult(intent, requestCode);
    }

    /**
     * Provider failures reach Callbacks.onError with the reason as message and no VolleyError.
     */
    @Override
    public final void onFailure(String reason) {
        flow.notifyError(reason, null);
    }
}
