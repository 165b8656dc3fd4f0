/*
 * Gson fills the private vacancies field from JSON, and vacancies() returns it as a plain List,
 * which compiles because JobDetailCache$List is itself a List.
 */
package com.yandex.mobile.job.network.response;

import com.yandex.mobile.job.model.JobDetailCache;
import com.yandex.mobile.job.model.JobDetailCache$List;

import java.util.List;

/**
 * Reply of /vacancy: the asked vacancy as the only entry.
 */
public class JobDetailResponse {

    private JobDetailCache$List vacancies;

    public List<JobDetailCache> vacancies() {
        return vacancies;
    }
}
