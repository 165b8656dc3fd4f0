/*
 * Immutable value for one account in analytics, convertible to a Bundle so AnalyticsReceiver can
 * send it, and to the tracker's UserInfo on the receiving side.
 */
package com.yandex.auth.analytics;

import android.os.Bundle;

import com.yandex.android.appanalytics.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * An account as analytics sees it: uid, account type and what the event came from (null when it
 * just became the current account).
 */
public final class AccountEvent {
    public final String uid;
    public final String accountType;
    public final String source;

    public AccountEvent(String uid, String accountType, String source) {
        this.uid = uid;
        this.accountType = accountType;
        this.source = source;
    }

    /**
     * These keys must match the ones fromBundle reads; a null field is stored as null and comes
     * back as null.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("account_type", accountType);
        bundle.putString("source", source);
        return bundle;
    }

    /**
     * Null bundle gives null.
     */
    static AccountEvent fromBundle(Bundle bundle) {
        return bundle == null ? null
                : new AccountEvent(bundle.getString("uid"), bundle.getString("account_type"), bundle.getString("source"));
    }

    /**
     * Source is added to the options only when set, so an event without one yields an empty option
     * map rather than a null entry.
     */
    UserInfo toUserInfo() {
        Map<String, String> options = new HashMap<>();
        if (source != null) {
            options.put("source", source);
        }
        return new UserInfo(uid, accountType, options);
    }
}
