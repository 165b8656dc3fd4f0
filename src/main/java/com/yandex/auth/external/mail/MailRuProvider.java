/*
 * Mail provider with short code "mr" whose scope is already percent-encoded (%20 is a space
 * between two scopes) and which sends a fixed application parameter.
 */
package com.yandex.auth.external.mail;

import com.yandex.auth.external.ServiceIcons;
import com.yandex.auth.social.SocialAuthFlow;

import java.util.HashMap;
import java.util.Map;

public final class MailRuProvider extends MailProvider {
    public MailRuProvider(ServiceIcons info, SocialAuthFlow helper) {
        super(info, helper, "mr");
    }

    @Override
    public final String scope() {
        return "userinfo%20mail.imap";
    }

    @Override
    public final Map<String, String> extraParams() {
        Map<String, String> params = new HashMap();
        params.put("application", "mailru-o2-mail");
        return params;
    }
}
