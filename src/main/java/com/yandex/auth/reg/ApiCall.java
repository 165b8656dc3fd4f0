/*
 * Sends one form-encoded POST through the shared HTTP client of a RegistrationApi and fills in a
 * response object that the caller passes in. Optional headers come from a Bundle, and optional
 * parameters become a UTF-8 form body. The reply body is read as a string and handed to the
 * object's parse method only for status 200 or 400. Failures are not thrown: SSL errors and other
 * I/O errors are recorded on the same object as SSL_ERROR or NETWORK_ERROR, so the caller always
 * gets its object back and must check its status.
 */
package com.yandex.auth.reg;

import android.os.Bundle;

import com.yandex.auth.accounts.HttpClients;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.util.IoUtils;

import java.io.IOException;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

public final class ApiCall<T extends ApiResponse> {

    /**
     * Source of the HTTP client, so every call made through this instance shares the cookies of
     * that client.
     */
    private RegistrationApi registrator;

    public ApiCall(RegistrationApi rent) {
        registrator = rent;
    }

    /**
     * Returns ret itself, either parsed from the body or carrying an error status; null params or
     * null headers just leave that part out of the request.
     */
    public final T execute(T ret, String url, RequestParams params, Bundle extraHeaders) {
        try {
            HttpPost request = new HttpPost(url);
            final String tag = registrator.tag;

            if (extraHeaders != null) {
                for (String key : extraHeaders.keySet()) {
                    request.addHeader(key, extraHeaders.getString(key));
                }
            }

            if (params != null) {
                HttpEntity entity = new UrlEncodedFormEntity(params.params, "UTF-8");
                request.setEntity(entity);
            }

            HttpResponse response = registrator.httpClient.execute(request);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine == null) {
                HttpClients.consumeEntity(response);
                throw new IOException("Status line in request is empty");
            }

            int statusCode = statusLine.getStatusCode();

            // Since && binds tighter than ||, the check below rejects any status other than 200
            // and 400, and also a null body at any status: a 500 throws, while a 400 with a body
            // is parsed.
            final String responseStr = IoUtils.readStreamToString(response.getEntity().getContent());
            // 400 responses still carry a parsable error body
            if (statusCode != HttpStatus.SC_OK
                      && statusCode != HttpStatus.SC_BAD_REQUEST || responseStr == null) {
                HttpClients.consumeEntity(response);
                throw new IOException(String.format(Locale.US,
                        "Server answered with code %d, data:%n%s%n" +
                                "request:%s%n", statusCode, responseStr, params));
            }

            ret.parse(responseStr);
        } catch (SSLException e) {
            reportError(ret, ResponseStatus.SSL_ERROR, e);
        } catch (IOException e) {
            reportError(ret, ResponseStatus.NETWORK_ERROR, e);
        }

        return ret;
    }

    public final T executeWithoutBundle(T ret, String url,
                                        RequestParams params) {
        return execute(ret, url, params, null);
    }

    private void reportError(T data, ResponseStatus status, Exception e) {
        data.setResult(status, e);
    }
}
