package com.yandex.sslpinning.core;

import android.content.Context;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Fills in whatever SSL parameters the caller left unset.
 */
class SSLUtil {

    /**
     * It accepts null or existed SSLContext and X509PinningTrustManager. 
     * If SSLContext == null then it inits a new SSLContext over X509PinningTrustManager
     * If X509PinningTrustManager is null as well then it inits a new PinningTrustManager for it
     */
    static NetworkChannelParams initSslParams(Context context, NetworkChannelParams params) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = params.sslContext;
        X509PinningTrustManager trustManager = params.trustManager;
        
        if (null == sslContext) {
            if (null == trustManager) {
                trustManager = new PinningTrustManager(context, params.trustConfiguration);
            }
            // If the caller supplied an SSLContext, a supplied trust manager is kept as it is and
            // is not tied to that context.
            sslContext = new SSLContextBuilder(trustManager).build();
        }

        params.sslContext = sslContext;
        params.trustManager = trustManager;
        
        return params;
    }    
}
