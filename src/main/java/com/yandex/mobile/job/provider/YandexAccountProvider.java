package com.yandex.mobile.job.provider;

import com.yandex.auth.sync.AccountProvider;

/**
 * The account manager's provider in this app, through which other apps see its accounts.
 */
public class YandexAccountProvider extends AccountProvider {
}
