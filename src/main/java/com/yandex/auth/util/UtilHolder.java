/*
 * An empty final class with no members or behaviour.
 */
package com.yandex.auth.util;

public final class UtilHolder {
}
