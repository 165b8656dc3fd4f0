/*
 * Reads System.nanoTime once, at construction, as a monotonic start mark.
 */
package com.yandex.auth.util;

/**
 * Marks when a timed piece of work started.
 */
public final class Profiler {
    public final long startNanos = System.nanoTime();
}
