/*
 * Exposes an activity's company name and search query to its callers.
 */
package com.yandex.mobile.job.activity;

public interface SearchableActivity {

    String getCompanyName();

    String getQuery();
}
