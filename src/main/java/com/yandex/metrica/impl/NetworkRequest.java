/*
 * Holds one HTTP exchange that RequestSender runs. Subclasses give the connection factory, the
 * retry and validity rules and the request body, and the sender writes the response code, headers
 * and body back through the setters. The onPrepare, onError and onFinish hooks do nothing by
 * default. The sender calls them before each send, when a send fails, and after the retry loop
 * ends.
 */
package com.yandex.metrica.impl;

import com.yandex.metrica.impl.bidding.ConnectionFactory;

import java.util.List;
import java.util.Map;

public abstract class NetworkRequest {
    protected byte[] body;
    protected String encoding;
    protected boolean forceRetry = false;
    /**
     * 1 by default; setBody switches it to 2, the only type for which sendRequest writes a body.
     */
    protected int requestType = 1;
    protected int responseCode;
    protected byte[] responseBody;
    protected Map<String, List<String>> responseHeaders;
    protected String url;

    abstract ConnectionFactory getConnectionFactory();

    public boolean isPriority() {
        return false;
    }

    public void onPrepare() {
    }

    public abstract boolean isRetryable();

    public abstract boolean isResponseValid();

    public void onFinish() {
    }

    public void onError() {
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRequestType() {
        return this.requestType;
    }

    public byte[] getBody() {
        return this.body;
    }

    public void setBody(byte[] body) {
        this.requestType = 2;
        this.body = body;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseBody(byte[] responseBody) {
        this.responseBody = responseBody;
    }

    Map<String, List<String>> getResponseHeaders() {
        return this.responseHeaders;
    }

    void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Defaults to the class name, so RequestKey treats any two requests of the same class as
     * duplicates unless a subclass overrides this.
     */
    public String getRequestKey() {
        return getClass().getName();
    }
}
