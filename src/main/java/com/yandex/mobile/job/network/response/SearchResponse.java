/*
 * Gson fills the private vacancies and meta fields, and read-only accessors expose them; when a
 * reply carries no vacancies key, vacancies() returns null, so callers must check it.
 */
package com.yandex.mobile.job.network.response;

import com.yandex.mobile.job.model.JobPreview$List;
import com.yandex.mobile.job.model.SearchMeta;

/**
 * Reply of /search (one page of previews and the search's meta) and of /search_hits (meta only,
 * no vacancies).
 */
public class SearchResponse {

    private JobPreview$List vacancies;

    private SearchMeta meta;

    public JobPreview$List vacancies() {
        return vacancies;
    }

    public SearchMeta meta() {
        return meta;
    }
}
