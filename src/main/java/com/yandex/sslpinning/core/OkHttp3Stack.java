/*
 * Adapts Volley's HttpStack contract onto OkHttp, so each Volley request runs through an OkHttp
 * client that carries the given SSL socket factory and pinning trust manager. performRequest
 * builds a fresh client and request for every call. applyMethod and buildRequestBody translate the
 * Volley method and body. The OkHttp response is then converted back into an Apache HttpResponse
 * through toProtocolVersion and toHttpEntity. The four fields are set once in the constructor and
 * only read afterwards.
 */
package com.yandex.sslpinning.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.protocol.HTTP;

public class OkHttp3Stack implements HttpStack {

    /**
     * Optional application interceptor added to every client built here; null means none is
     * installed.
     */
    @Nullable
    private final Interceptor interceptor;

    /**
     * Optional network interceptor, which OkHttp runs for each network exchange rather than once
     * per call; null skips it.
     */
    @Nullable
    private final Interceptor networkInterceptor;

    @NonNull
    private final SSLSocketFactory sslSocketFactory;

    /**
     * Handed to OkHttp together with sslSocketFactory each time performRequest builds a client.
     */
    @NonNull
    private final X509PinningTrustManager trustManager;

    public OkHttp3Stack(@NonNull SSLSocketFactory sslSocketFactory, @NonNull X509PinningTrustManager trustManager,
            @Nullable Interceptor interceptor, @Nullable Interceptor networkInterceptor) {
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
        this.interceptor = interceptor;
        this.networkInterceptor = networkInterceptor;
    }

    @Override
    public HttpResponse performRequest(com.android.volley.Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // A new client is built per request so the timeouts below can follow each request's own
        // getTimeoutMs value.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        if (interceptor != null) {
            okHttpClientBuilder.interceptors().add(interceptor);
        }

        if (networkInterceptor != null) {
            okHttpClientBuilder.networkInterceptors().add(networkInterceptor);
        }

        okHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);

        // One value bounds connecting, reading and writing separately; e.g. 2500 ms allows up to
        // 2500 ms for each phase, not 2500 ms in total.
        int timeoutMs = request.getTimeoutMs();
        okHttpClientBuilder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();
        okHttpRequestBuilder.url(request.getUrl());

        Map<String, String> requestHeaders = request.getHeaders();

        // addHeader appends instead of replacing, so a name present in both maps is sent twice,
        // with the request's own headers first.
        for (String headerName : requestHeaders.keySet()) {
            okHttpRequestBuilder.addHeader(headerName, requestHeaders.get(headerName));
        }

        for (String headerName : additionalHeaders.keySet()) {
            okHttpRequestBuilder.addHeader(headerName, additionalHeaders.get(headerName));
        }

        // Sets the HTTP method and body, which may throw AuthFailureError from the request's body
        // getters.
        applyMethod(okHttpRequestBuilder, request);

        OkHttpClient client = okHttpClientBuilder.build();
        // execute blocks the calling thread until the response headers arrive, or throws
        // IOException on failure or timeout.
        okhttp3.Response okHttpResponse = client.newCall(okHttpRequestBuilder.build()).execute();

        BasicStatusLine basicStatusLine = new BasicStatusLine(
                toProtocolVersion(okHttpResponse.protocol()),
                okHttpResponse.code(),
                okHttpResponse.message());

        HttpResponse result = new BasicHttpResponse(basicStatusLine);
        result.setEntity(toHttpEntity(okHttpResponse));

        Headers okHttpHeaders = okHttpResponse.headers();
        // Copies every header in order, keeping repeated names as separate Apache headers.
        for (int i = 0, len = okHttpHeaders.size(); i < len; i++) {
            String name = okHttpHeaders.name(i);
            String value = okHttpHeaders.value(i);
            if (name != null) {
                result.addHeader(new BasicHeader(name, value));
            }
        }

        return result;
    }

    private static HttpEntity toHttpEntity(Response okHttpResponse) {
        BasicHttpEntity entity = new BasicHttpEntity();

        ResponseBody body = okHttpResponse.body();

        // The entity wraps the live body stream, not a copy, so the response stays open until
        // whoever reads the entity consumes or closes that stream.
        entity.setContent(body.byteStream());
        // OkHttp reports -1 here when the length is unknown, such as for a chunked response.
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(okHttpResponse.header(HTTP.CONTENT_ENCODING));
        // Only the top-level type is kept: a body typed application/json; charset=utf-8 gives the
        // entity the type application.
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().type());
        }
        return entity;
    }

    private static ProtocolVersion toProtocolVersion(final Protocol protocol) {
        final ProtocolVersion result;
        // SPDY_3 maps to SPDY/3.1 and the HTTP variants to their own versions; any constant not
        // listed throws IllegalAccessError.
        switch (protocol) {
            case HTTP_2:
                result = new ProtocolVersion("HTTP", 2, 0);
                break;
            case SPDY_3:
                result = new ProtocolVersion("SPDY", 3, 1);
                break;
            case HTTP_1_1:
                result = new ProtocolVersion("HTTP", 1, 1);
                break;
            case HTTP_1_0:
                result = new ProtocolVersion("HTTP", 1, 0);
                break;
            default:
                throw new IllegalAccessError("Unknown protocol");
        }
        return result;
    }

    private static void applyMethod(okhttp3.Request.Builder builder, com.android.volley.Request<?> request)
            throws AuthFailureError {
        // Volley method constants are ints, so any value not listed reaches the default branch and
        // throws IllegalStateException.
        switch (request.getMethod()) {
            // With a null legacy post body nothing is set and the builder keeps OkHttp's default
            // GET; otherwise the body is POSTed with the request's post content type.
            case com.android.volley.Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(
                            MediaType.parse(request.getPostBodyContentType()),
                            postBody));
                }
                break;
            case com.android.volley.Request.Method.GET:
                builder.get();
                break;
            case com.android.volley.Request.Method.DELETE:
                builder.delete();
                break;
            case com.android.volley.Request.Method.POST:
                builder.post(buildRequestBody(request));
                break;
            case com.android.volley.Request.Method.PUT:
                builder.put(buildRequestBody(request));
                break;
            case com.android.volley.Request.Method.HEAD:
                builder.head();
                break;
            case com.android.volley.Request.Method.OPTIONS:
                // OPTIONS and TRACE are sent with no body.
                builder.method("OPTIONS", null);
                break;
            case com.android.volley.Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case com.android.volley.Request.Method.PATCH:
                builder.patch(buildRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Reads the body once and tags it with getBodyContentType; a null body yields null rather than
     * an empty body.
     */
    private static RequestBody buildRequestBody(com.android.volley.Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        return body == null ? null : RequestBody.create(
                MediaType.parse(request.getBodyContentType()),
                body);
    }
}
