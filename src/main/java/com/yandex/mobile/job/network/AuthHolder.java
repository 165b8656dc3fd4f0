/*
 * Singleton bean holding the API client id. The id is chosen on the first call from
 * AppHelper.isProduction() and cached for later calls.
 */
package com.yandex.mobile.job.network;

import com.yandex.mobile.job.utils.AppHelper;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class AuthHolder {

    private String clientId;

    public String getClientId() {
        if(clientId == null){
            clientId = AppHelper.isProduction() ? "YOUR_RELEASE_CLIENT_ID" : "YOUR_DEBUG_CLIENT_ID";
        }
        return clientId;
    }
}
