/*
 * Waits performRequest uses between retries: 5 seconds after the first two attempts, 15 seconds
 * after the third.
 */
package com.yandex.metrica.impl;

import java.util.concurrent.TimeUnit;

final class RequestTimeouts {
    static final long LONG_RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(15);
    static final long SHORT_RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(5);
}
