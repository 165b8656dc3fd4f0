/*
 * Redirect handler that declines a redirect only when the request context carries the no-redirect
 * attribute set to true; otherwise the default handler decides.
 */
package com.yandex.auth.accounts;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

final class NoRedirectHandler extends DefaultRedirectHandler {
    NoRedirectHandler() {
    }

    @Override
    public final boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        Object noRedirect = context.getAttribute("yandex.no-redirect");
        // If present, the attribute must be a Boolean; when it is missing or false, default
        // redirect handling applies.
        if (noRedirect == null || !((Boolean) noRedirect).booleanValue()) {
            return super.isRedirectRequested(response, context);
        }
        return false;
    }
}
