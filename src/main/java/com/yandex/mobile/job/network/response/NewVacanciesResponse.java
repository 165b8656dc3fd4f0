/*
 * Gson model holding the count the server returns under the JSON key new-vacancies.
 */
package com.yandex.mobile.job.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /new_vacancies: vacancies shown after the search's before-ts.
 */
public class NewVacanciesResponse {

    @SerializedName("new-vacancies")
    public int newVacancies;
}
