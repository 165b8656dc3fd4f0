/*
 * Retrofit interceptor that adds auth and platform headers to every outgoing request.
 */
package com.yandex.mobile.job.network;

import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.UserSession;

import retrofit.RequestInterceptor;

class JsonHttpService$YAInterceptor implements RequestInterceptor {
    private AuthHolder authHolder;
    private UserSession userSession;

    JsonHttpService$YAInterceptor() {
    }

    @Override // retrofit.RequestInterceptor
    public void intercept(RequestInterceptor.RequestFacade request) {
        // Both helpers are resolved on the first request, and both are resolved again if either
        // one is missing.
        if (this.authHolder == null || this.userSession == null) {
            this.authHolder = AppHelper.createInstance(AuthHolder.class);
            this.userSession = AppHelper.createInstance(UserSession.class);
        }
        // The X-Authorization value joins a fixed scheme word, the device UUID and the client id,
        // separated by spaces.
        String headerAuthValue = "Vertis " + AppHelper.getUuid() + " " + this.authHolder.getClientId();
        request.addHeader("X-Authorization", headerAuthValue);
        // The OAuth Authorization header is added only when the session holds an account token.
        if (this.userSession.getAccountToken() != null) {
            request.addHeader("Authorization", "OAuth " + this.userSession.getAccountToken());
        }
        request.addHeader("X-Vertis-Platform", "android/" + AppHelper.getDensityBucket());
    }
}
