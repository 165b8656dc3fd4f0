/*
 * Callback contract that pairs an account filter with the method receiving the filtered list.
 */
package com.yandex.auth;

import java.util.List;

/**
 * Told the accounts its predicate selects whenever the stored accounts change.
 */
public interface OnYandexAccountsUpdateListener {
    void onYandexAccountsUpdated(List<YandexAccount> accounts);

    AccountsPredicate getAccountsPredicate();
}
