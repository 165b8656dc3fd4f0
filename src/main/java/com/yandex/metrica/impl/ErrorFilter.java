/*
 * Decides whether a given throwable should be handled.
 */
package com.yandex.metrica.impl;

public interface ErrorFilter {
    boolean shouldHandle(Throwable throwable);
}
