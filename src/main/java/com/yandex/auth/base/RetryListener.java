package com.yandex.auth.base;

/**
 * Получатель запроса на повтор операции от {@link TaskFragment}.
 */
public interface RetryListener {

    /**
     * {@link TaskFragment} сообщает о том, что операцию нужно повторить.
     */
    void onRetryRequested();
}
