/*
 * Base for error handlers: handleError asks the ErrorFilter first and calls the subclass's onError
 * only when the filter accepts the throwable.
 */
package com.yandex.metrica.impl;

abstract class ErrorHandler {
    private final ErrorFilter errorFilter;

    ErrorHandler(ErrorFilter errorFilter) {
        this.errorFilter = errorFilter;
    }

    void handleError(Throwable throwable) {
        if (errorFilter.shouldHandle(throwable)) {
            onError(throwable);
        }
    }

    abstract void onError(Throwable throwable);
}
