/*
 * Error categories that ErrorHelper.handleError returns to tell callers what happened.
 */
package com.yandex.mobile.job.utils;

public enum ErrorHelper$Type {
        NETWORK,
        SERVER,
        INTERNAL,
        SSL,
    

}
