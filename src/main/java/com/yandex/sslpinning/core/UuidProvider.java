/*
 * Supplies one string value, from getUuid, to any code holding an implementation.
 */
package com.yandex.sslpinning.core;

public interface UuidProvider {
    String getUuid();
}
