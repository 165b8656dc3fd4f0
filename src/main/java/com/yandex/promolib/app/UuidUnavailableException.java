/*
 * Load failure passed to onLoadFailed when no client uuid could be obtained.
 */
package com.yandex.promolib.app;

public class UuidUnavailableException extends Exception {
}
