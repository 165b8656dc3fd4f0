/*
 * Mail provider with short code "yh" that sends an empty scope and no extra parameters, the same
 * as the defaults.
 */
package com.yandex.auth.external.mail;

import com.yandex.auth.external.ServiceIcons;
import com.yandex.auth.social.SocialAuthFlow;

public final class YahooProvider extends MailProvider {
    public YahooProvider(ServiceIcons info, SocialAuthFlow helper) {
        super(info, helper, "yh");
    }

    @Override
    public final String scope() {
        return "";
    }
}
