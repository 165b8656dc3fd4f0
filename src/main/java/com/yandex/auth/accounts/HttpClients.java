/*
 * Builds Apache DefaultHttpClient instances for an OAuth service. The service's config picks the
 * TLS socket factory, then HTTP/1.1, UTF-8, 8 KB socket buffers and 30-second timeouts are
 * applied, with retries disabled and redirects controllable per request through shared handlers.
 * consumeEntity drains a response body so its pooled connection can be reused.
 */
package com.yandex.auth.accounts;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.util.CommonUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClients {
    static {
        CommonUtils.getClassTag(HttpClients.class);
    }

    /**
     * Both handlers keep no fields, so one instance of each serves every client built here.
     */
    private static final HttpRequestRetryHandler retryHandler = new NoRetryHandler();
    private static final RedirectHandler REDIRECT_HANDLER = new NoRedirectHandler();

    public static DefaultHttpClient createHttpClient(AmConfig config, AmTypes$Service service) {
        SSLSocketFactory sslSocketFactory;
        try {
            // Secure services get a new SecureSslSocketFactory with strict hostname checking; all
            // others share the TrustingSslSocketFactory singleton, which uses browser-compatible
            // hostname checking.
            if (config.isOauthSecure(service)) {
                sslSocketFactory = new SecureSslSocketFactory();
                sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            } else {
                sslSocketFactory = TrustingSslSocketFactory.getInstance();
            }
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
            HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
            // Both limits are 30000 ms: one for establishing the connection, the other for each
            // wait on socket reads.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
            HttpConnectionParams.setSoTimeout(httpParameters, 30000);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
            // The pooling connection manager lets several threads share one client across both
            // registered schemes.
            ThreadSafeClientConnManager conman = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient(conman, httpParameters);
            defaultHttpClient.setHttpRequestRetryHandler(retryHandler);
            // Redirects are still followed unless the request context sets the no-redirect
            // attribute to true; see NoRedirectHandler.
            defaultHttpClient.setRedirectHandler(REDIRECT_HANDLER);
            return defaultHttpClient;
        } catch (Exception e) {
            // Any failure while building the factory or client falls back to a DefaultHttpClient
            // with library defaults, without these timeouts or handlers.
            return new DefaultHttpClient();
        }
    }

    /**
     * Consuming the entity drains the body so the connection manager can reuse the connection;
     * responses with no entity are left as they are.
     */
    public static void consumeEntity(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            entity.consumeContent();
        }
    }
}
