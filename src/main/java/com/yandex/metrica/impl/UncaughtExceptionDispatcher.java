/*
 * Lets several ErrorHandler listeners see an uncaught exception before the wrapped default handler
 * does. uncaughtException passes the throwable to each listener in the order added, then forwards
 * it to the wrapped handler when one exists.
 */
package com.yandex.metrica.impl;

import java.util.concurrent.CopyOnWriteArrayList;

class UncaughtExceptionDispatcher implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Copy-on-write, so listeners can be added or removed while a dispatch is iterating.
     */
    private final CopyOnWriteArrayList<ErrorHandler> listeners = new CopyOnWriteArrayList();

    public UncaughtExceptionDispatcher(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            for (ErrorHandler handleError : this.listeners) {
                handleError.handleError(ex);
            }
        } finally {
            // The finally block forwards even if a listener throws, though the listeners after the
            // failing one are then skipped.
            if (this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    public void addListener(ErrorHandler errorHandler) {
        this.listeners.add(errorHandler);
    }

    public void removeListener(ErrorHandler errorHandler) {
        this.listeners.remove(errorHandler);
    }
}
