/*
 * Performs one request synchronously over HttpURLConnection. performRequest loops on attempt,
 * which opens a connection and applies the optional SSL factory, timeouts, headers and method,
 * then writes a POST body. It then reads the status, the first value of each header and the body
 * into a NetworkResponse. An IOException is handed to the request's retry policy, which either
 * returns to let the loop try again or throws the NetworkError that ends it. parseCharset is
 * public so response parsers can decode bodies the same way.
 */
package com.yandex.sslpinning.core.tinynet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Performs requests over HttpURLConnection. I/O failures are retried as the request's retry policy
 * allows; a status outside 2xx fails at once.
 */
public class Network {
    private static final String DEFAULT_CHARSET = "ISO-8859-1";

    private final SSLSocketFactory sslSocketFactory;

    /** A null factory leaves https to the platform default. */
    public Network(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public NetworkResponse performRequest(Request<?> request) throws NetworkError {
        // The loop ends only by a successful return or by the retry policy throwing. A policy that
        // never throws keeps retrying for as long as I/O keeps failing.
        while (true) {
            try {
                // A NetworkError from attempt, such as a non-2xx status, is not an IOException, so
                // it skips the retry policy and reaches the caller at once.
                return attempt(request);
            } catch (IOException e) {
                request.getRetryPolicy().retry(new NetworkError(e));
            }
        }
    }

    private NetworkResponse attempt(Request<?> request) throws IOException, NetworkError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // The factory has to be set before the connection connects. The instanceof check
            // leaves plain http connections alone.
            if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            // One value in milliseconds serves as both the connect and the per-read timeout.
            // HttpURLConnection treats 0 as no timeout.
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            connection.setUseCaches(false);
            connection.setDoInput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            // Every method other than POST is sent as GET.
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                // A POST with a null body is sent with neither a body nor a Content-Type.
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.addRequestProperty("Content-Type", request.getBodyContentType());
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(body);
                    } finally {
                        out.close();
                    }
                }
            } else {
                connection.setRequestMethod("GET");
            }

            // getResponseCode sends the request if it hasn't been sent yet. It returns -1 for a
            // response that isn't valid HTTP, which is turned into an IOException so the retry
            // policy gets a chance.
            int statusCode = connection.getResponseCode();
            if (statusCode == -1) {
                throw new IOException("Invalid HTTP response");
            }
            // With case-insensitive keys, a lookup of "content-type" finds the header whatever
            // casing the server used.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped. Of a
                // repeated header, only the first value is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // For 4xx and 5xx getInputStream throws, so the error stream is read instead. That
            // stream may be null, and readFully then gives an empty body.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            NetworkResponse response = new NetworkResponse(statusCode, readFully(in), headers);
            // The body is read before the status check, so the thrown error carries it. For
            // example, a 404 gives a NetworkError whose networkResponse has statusCode 404 and the
            // server's body. A 1xx or 3xx that reaches this point fails the same way.
            if (statusCode < 200 || statusCode > 299) {
                throw new NetworkError(response);
            }
            return response;
        } finally {
            // Runs on every path, including errors thrown above, so a failed attempt never leaves
            // the connection open.
            connection.disconnect();
        }
    }

    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A missing stream counts as an empty body rather than a failure.
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * The charset named by the Content-Type header, or ISO-8859-1 (HTTP's default) when it names
     * none.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = null;
        if (headers != null) {
            // The scan compares names itself, so the lookup also works on a case-sensitive map. If
            // several keys match, the last one wins.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
        }
        if (contentType != null) {
            // Example: "application/json; charset=\"UTF-8\"" splits into "application/json" and "
            // charset=\"UTF-8\"". The second part yields the pair ["charset", "\"UTF-8\""], and
            // the quotes are stripped to return UTF-8. The name is returned unchecked, so an
            // unknown charset fails only when a caller decodes with it.
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return DEFAULT_CHARSET;
    }
}
