/*
 * Three states a job preview can take: ACTUAL, REMOVED and NEED_UPDATE.
 */
package com.yandex.mobile.job.model;

public enum JobPreview$Status {
    ACTUAL, REMOVED, NEED_UPDATE
}
