/*
 * Ordered list of form name/value pairs for a request, whose toString leaves out the password and
 * x-token entries.
 */
package com.yandex.auth.accounts;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class RequestParams {
    /**
     * Keys are matched exactly and case-sensitively; their pairs are omitted from toString but
     * stay in params.
     */
    private static final List<String> sensitiveKeys = Arrays.asList(new String[]{"password", "x-token"});
    public final List<BasicNameValuePair> params = new LinkedList<>();

    /**
     * The value must not be null, since toString is called on it; use addIfNotNull for optional
     * values.
     */
    public final void add(String key, Object value) {
        this.params.add(new BasicNameValuePair(key, value.toString()));
    }

    public final void addIfNotNull(String key, Object param) {
        if (param != null) {
            add(key, param.toString());
        }
    }

    @Override
    public final String toString() {
        // Example: login=foo and password=bar print as "{login:foo }", with each kept pair
        // followed by a space.
        StringBuilder result = new StringBuilder();
        result.append("{");
        for (BasicNameValuePair param : this.params) {
            String key = param.getName();
            if (!sensitiveKeys.contains(key)) {
                result.append(key).append(":").append(param.getValue()).append(" ");
            }
        }
        result.append("}");
        return result.toString();
    }
}
