/*
 * Callback with a single method that receives one value of type T and returns nothing.
 */
package com.yandex.mobile.job.utils;

public interface Action1<T> {

    void accept(T value);

}
