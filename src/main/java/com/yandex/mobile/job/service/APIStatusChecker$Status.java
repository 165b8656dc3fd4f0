/*
 * Copies status and message from the API reply and answers two questions: whether the status is
 * ok, with a missing status counted as ok, and whether the version is still supported.
 */
package com.yandex.mobile.job.service;

import com.yandex.mobile.job.network.response.APIStatusResponse;

/**
 * The API's word on this app version: "ok", "deprecated" or "unsupported", with the text to show.
 */
public class APIStatusChecker$Status {

    public final String status;
    public final String message;

    public APIStatusChecker$Status(APIStatusResponse response) {
        this.status = response.status;
        this.message = response.message;
    }

    public boolean isOk() {
        return status == null || "ok".equals(status);
    }

    /**
     * Any status except unsupported, null included, counts as supported.
     */
    public boolean isSupported() {
        return !"unsupported".equals(status);
    }
}
