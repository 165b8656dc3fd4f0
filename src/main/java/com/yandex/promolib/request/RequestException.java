/*
 * Checked exception with no message or fields; only its type carries meaning.
 */
package com.yandex.promolib.request;

public class RequestException extends Exception {
}
