/*
 * Mail option without a short code: perform stores the service key in the flow's flags, then
 * starts the flow in mode 3, without the analytics log.
 */
package com.yandex.auth.external.mail;

import com.yandex.auth.external.ServiceIcons;
import com.yandex.auth.external.social.SocialProvider;
import com.yandex.auth.social.SocialAuthFlow;

public final class DefaultMailProvider extends SocialProvider {
    public DefaultMailProvider(ServiceIcons info, SocialAuthFlow helper) {
        super(info, helper, null);
    }

    @Override
    public final void perform() {
        this.helper.flags = this.info.serviceId;
        this.helper.start(null, null, 3);
    }
}
