/*
 * Two outcomes of a payment token request: the token as a string, or a cancellation with no value.
 */
package com.yandex.auth.payment;

/**
 * Implemented by the activity or target fragment that asks PaymentTokenGetter for a payment token.
 */
public interface PaymentTokenListener {
    void paymentTokenAcquired(String token);

    void paymentTokenCancelled();
}
