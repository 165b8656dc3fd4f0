/*
 * Base for mail providers that start the social flow in mode 2, using a scope and optional extra
 * parameters that subclasses supply; the defaults are an empty scope and no parameters.
 */
package com.yandex.auth.external.mail;

import android.support.annotation.Nullable;

import com.yandex.auth.external.ServiceIcons;
import com.yandex.auth.external.social.SocialProvider;
import com.yandex.auth.social.SocialAuthFlow;

import java.util.Map;

public class MailProvider extends SocialProvider {
    public MailProvider(ServiceIcons info, SocialAuthFlow helper, String code) {
        super(info, helper, code);
    }

    @Override
    public final void perform() {
        // Both values are written into the flow before start is called so that start sees them.
        // Because perform is final, subclasses change only scope and extraParams, and no analytics
        // event is logged here, unlike SocialProvider.
        String scope = scope();
        Map<String, String> params = extraParams();
        this.helper.scope = scope;
        this.helper.extraParams = params;
        this.helper.start(this.code, null, 2);
    }

    public String scope() {
        return "";
    }

    @Nullable
    public Map<String, String> extraParams() {
        return null;
    }
}
