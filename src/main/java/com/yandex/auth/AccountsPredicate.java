/*
 * Read-only account filter: type bit mask, affinity, name, UID requirement.
 */
package com.yandex.auth;

public interface AccountsPredicate {
    int getAccountType();
    AmTypes$Affinity getAffinity();
    String getAccountName();
    boolean isUidRequired();
}
