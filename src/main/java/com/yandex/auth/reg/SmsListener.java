/*
 * Gives the code over as a plain string through a single method.
 */
package com.yandex.auth.reg;

/**
 * Receives the confirmation code that {@link YandexSmsReceiver} found in an SMS.
 */
public interface SmsListener {
    void fillCode(String code);
}
