/*
 * Filled from the JSON reply by field name; either field stays null if the reply lacks it.
 */
package com.yandex.mobile.job.network.response;

/**
 * Reply of /api_status: status is "ok", "deprecated" (still served, an update is advised) or
 * "unsupported"; message is the text to show for the last two.
 */
public class APIStatusResponse {

    public String status;
    public String message;
}
