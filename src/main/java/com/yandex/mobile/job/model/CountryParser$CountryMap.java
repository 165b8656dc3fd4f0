/*
 * Top-level JSON shape holding the countries that CountryParser reads.
 */
package com.yandex.mobile.job.model;

import java.util.List;

class CountryParser$CountryMap {
    public List<CountryParser$Entity> countries;

    private CountryParser$CountryMap() {}
}
