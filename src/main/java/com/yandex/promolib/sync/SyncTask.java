/*
 * Contract for a runnable sync step, parameterized by the type of the data it works on.
 */
package com.yandex.promolib.sync;

public interface SyncTask<T> {

    void run();
}
