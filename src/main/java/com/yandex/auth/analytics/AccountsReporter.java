/*
 * Counts accounts by type and logs the counts as one string through AuthAnalytics.logSystemAmInfo.
 */
package com.yandex.auth.analytics;

import android.accounts.Account;

import java.util.Map;
import java.util.TreeMap;

/**
 * Reports how many accounts of each type the system account manager holds, e.g.
 * "com.yandex.passport:2,com.google:1".
 */
public final class AccountsReporter {

    public void reportAccounts(Account[] accounts) {
        // TreeMap keeps the types sorted, so the same set of accounts always gives the same
        // string.
        Map<String, Integer> counts = new TreeMap<>();
        // A null or empty array logs an empty string.
        if (accounts != null) {
            for (Account account : accounts) {
                Integer count = counts.get(account.type);
                // Example: types b, a, b count to {a=1, b=2} and are written as "a:1,b:2".
                counts.put(account.type, count == null ? 1 : count + 1);
            }
        }
        StringBuilder info = new StringBuilder();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            if (info.length() > 0) {
                info.append(',');
            }
            info.append(entry.getKey()).append(':').append(entry.getValue());
        }
        AuthAnalytics.logSystemAmInfo(info.toString());
    }
}
