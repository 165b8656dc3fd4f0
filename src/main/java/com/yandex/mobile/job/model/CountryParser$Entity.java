/*
 * JSON node for one geographic entity; its children sit in cities, districts or subjects.
 */
package com.yandex.mobile.job.model;

import java.util.List;

class CountryParser$Entity {
    public String name;
    public long id;
    public List<CountryParser$Entity> cities;
    public List<CountryParser$Entity> districts;
    public List<CountryParser$Entity> subjects;

    private CountryParser$Entity() {}
}
