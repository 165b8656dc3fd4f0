/*
 * Gson model of the actual-vacancies reply: the vacancy-times JSON key fills a list of VacancyTime
 * entries, each pairing an id with its timestamp.
 */
package com.yandex.mobile.job.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of /actual_vacancies: one entry per asked id that is still actual; ids left out are no
 * longer actual.
 */
public class CheckActualVacanciesResponse {

    @SerializedName("vacancy-times")
    public ArrayList<VacancyTime> vacancyTimes;

    public static class VacancyTime {
        public String id;
        /**
         * The vacancy's current vacancy-ts.
         */
        public long time;
    }
}
