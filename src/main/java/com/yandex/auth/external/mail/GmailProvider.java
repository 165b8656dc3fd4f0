/*
 * Mail provider with short code "gg" that requests full mailbox access as its scope and adds
 * force_prompt=1, which MailProvider.perform copies into the flow before starting it.
 */
package com.yandex.auth.external.mail;

import com.yandex.auth.external.ServiceIcons;
import com.yandex.auth.social.SocialAuthFlow;

import java.util.HashMap;
import java.util.Map;

public final class GmailProvider extends MailProvider {
    public GmailProvider(ServiceIcons info, SocialAuthFlow helper) {
        super(info, helper, "gg");
    }

    @Override
    public final String scope() {
        return "https://mail.google.com/";
    }

    @Override
    public final Map<String, String> extraParams() {
        Map<String, String> params = new HashMap();
        params.put("force_prompt", "1");
        return params;
    }
}
