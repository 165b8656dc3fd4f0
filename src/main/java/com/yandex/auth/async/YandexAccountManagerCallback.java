/*
 * Callback invoked with the Future of a finished request, from which the result or failure is
 * read.
 */
package com.yandex.auth.async;

import java.util.concurrent.Future;

/**
 * Told when a request of the account manager has finished; the future then holds its result.
 */
public interface YandexAccountManagerCallback<V> {
    void run(Future<V> future);
}
