/*
 * Five region type constants; Region.metro() assigns M.
 */
package com.yandex.mobile.job.model;

public enum Region$Type {CO, R, C, D, M}
