/*
 * Wraps an array of vacancy ids as the body's single ids field.
 */
package com.yandex.mobile.job.network.request;

/**
 * Body of /actual_vacancies.
 */
public class VacancyIds {

    public String[] ids;

    public VacancyIds(String[] ids) {
        this.ids = ids;
    }
}
