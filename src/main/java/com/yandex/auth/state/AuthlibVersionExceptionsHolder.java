/*
 * Keeps the failures from reading a library version and joins them into a single line of text.
 */
package com.yandex.auth.state;

import java.util.Collections;
import java.util.List;

/**
 * Errors met while reading an app's account manager library version.
 */
public class AuthlibVersionExceptionsHolder {
    private final List<Exception> exceptions;

    public AuthlibVersionExceptionsHolder(List<Exception> exceptions) {
        // A null list is replaced by the empty list, so getExceptions and toString never see null.
        this.exceptions = exceptions != null ? exceptions : Collections.<Exception>emptyList();
    }

    public final List<Exception> getExceptions() {
        return exceptions;
    }

    /**
     * The messages, as the debug report shows them.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Exception e : exceptions) {
            // Separators go only between entries, and each entry is the exception's own toString.
            // Two exceptions give "first; second", one gives just its text, and none gives an
            // empty string.
            if (text.length() > 0) {
                text.append("; ");
            }
            text.append(e);
        }
        return text.toString();
    }
}
