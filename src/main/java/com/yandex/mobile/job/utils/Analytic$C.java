/*
 * Empty interface with no members.
 */
package com.yandex.mobile.job.utils;

public interface Analytic$C {
}
