/*
 * Mail provider with short code "ms" that requests two scopes joined by a plus sign and sends no
 * extra parameters.
 */
package com.yandex.auth.external.mail;

import com.yandex.auth.external.ServiceIcons;
import com.yandex.auth.social.SocialAuthFlow;

public final class OutlookProvider extends MailProvider {
    public OutlookProvider(ServiceIcons info, SocialAuthFlow helper) {
        super(info, helper, "ms");
    }

    @Override
    public final String scope() {
        return "wl.imap+wl.offline_access";
    }
}
