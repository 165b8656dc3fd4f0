/*
 * Callback that receives one reported value of type T.
 */
package com.yandex.promolib.report;

public interface ReportCallback<T> {

    void report(T param);
}
