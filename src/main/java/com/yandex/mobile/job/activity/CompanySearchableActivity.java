/*
 * Contract for activities that report a Long id and a String name.
 */
package com.yandex.mobile.job.activity;

public interface CompanySearchableActivity {

    Long getId();

    String getName();

}
