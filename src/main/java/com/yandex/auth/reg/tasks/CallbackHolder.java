/*
 * Tasks cast this Object to their own listener type and skip the callback when it is null.
 */
package com.yandex.auth.reg.tasks;

/**
 * Holds the listener a registration task reports its result to.
 */
public interface CallbackHolder {
    Object getListener();
}
