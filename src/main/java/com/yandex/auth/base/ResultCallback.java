package com.yandex.auth.base;

import android.support.annotation.Nullable;

/**
 * Callback for an operation: onStart, then onSuccess or onError, then onStop.
 */
public interface ResultCallback<T, E> {

    /**
     * Вызывается при начале операции
     */
    void onStart();

    /**
     * Вызывается при успешном результате
     *
     * @param result результат
     */
    void onSuccess(@Nullable T result);

    /**
     * Вызывается при ошибке
     *
     * @param error ошибка
     */
    void onError(@Nullable E error);

    /**
     * Вызывается при завершении операции
     */
    void onStop();
}
