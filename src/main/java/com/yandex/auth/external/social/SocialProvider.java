/*
 * Starts the shared social sign-in flow for one service: perform logs the short code to analytics,
 * then starts the flow in mode 0 with that code. MailProvider and DefaultMailProvider override
 * perform and skip the log.
 */
package com.yandex.auth.external.social;

import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.external.ExternalProvider;
import com.yandex.auth.external.ServiceIcons;
import com.yandex.auth.social.SocialAuthFlow;

public class SocialProvider extends ExternalProvider {
    public final String code;
    public SocialAuthFlow helper;

    public SocialProvider(ServiceIcons info, SocialAuthFlow helper, String code) {
        super(info);
        this.code = code;
        this.helper = helper;
    }

    @Override
    public void perform() {
        AuthAnalytics.logSocialAuthentication(this.code);
        this.helper.start(this.code, null, 0);
    }
}
