/*
 * Retrofit interface for the job API. Each method maps to a path relative to the service's server
 * URL and returns the parsed body wrapped in a FrontResponse, whose response field holds the typed
 * payload. The return types are plain, so Retrofit runs each call synchronously on the calling
 * thread.
 */
package com.yandex.mobile.job.network;

import com.yandex.mobile.job.network.request.CompanyId;
import com.yandex.mobile.job.network.request.EventArrayRequest;
import com.yandex.mobile.job.network.request.Search;
import com.yandex.mobile.job.network.request.SyncFavoritesRequest;
import com.yandex.mobile.job.network.request.VacancyDetailRequest;
import com.yandex.mobile.job.network.request.VacancyIds;
import com.yandex.mobile.job.network.response.APIStatusResponse;
import com.yandex.mobile.job.network.response.CheckActualVacanciesResponse;
import com.yandex.mobile.job.network.response.CompanyResponse;
import com.yandex.mobile.job.network.response.FrontResponse;
import com.yandex.mobile.job.network.response.JobDetailResponse;
import com.yandex.mobile.job.network.response.NewVacanciesResponse;
import com.yandex.mobile.job.network.response.RegionResponse;
import com.yandex.mobile.job.network.response.SearchResponse;
import com.yandex.mobile.job.network.response.SyncFavoritesResponse;

import java.util.HashMap;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Query;

public interface JobHTTPClient {

    @GET("/api_status")
    FrontResponse<APIStatusResponse> checkAPIStatus();

    /**
     * Looks up a region from coordinates sent as the lat and lon query parameters.
     */
    @GET("/region")
    FrontResponse<RegionResponse> getRIDByLocation(@Query("lat") double lat, @Query("lon") double lon);

    @POST("/search")
    FrontResponse<SearchResponse> search(@Body Search query);

    @POST("/new_vacancies")
    FrontResponse<NewVacanciesResponse> checkNewVacancies(@Body Search query);

    @POST("/actual_vacancies")
    FrontResponse<CheckActualVacanciesResponse> checkActualVacancies(@Body VacancyIds vacancies);

    /**
     * Posts the same Search body as search, but to the hit-count path; the reply is still parsed
     * as SearchResponse.
     */
    @POST("/search_hits")
    FrontResponse<SearchResponse> searchCount(@Body Search query);

    @POST("/company")
    FrontResponse<CompanyResponse> getCompanyDetail(@Body CompanyId query);

    @POST("/vacancy")
    FrontResponse<JobDetailResponse> getJobDetail(@Body VacancyDetailRequest query);

    /**
     * Posts a batch of events; the reply is decoded into a map from string to boolean.
     */
    @POST("/event")
    FrontResponse<HashMap<String, Boolean>> event(@Body EventArrayRequest request);

    /**
     * PATCH sends the favorites change set, and the caller's silenceValue goes out as an extra
     * request header.
     */
    @PATCH("/favorites")
    FrontResponse<SyncFavoritesResponse> syncFavorites(@Body SyncFavoritesRequest req, @Header("X-Vertis-Silent") String silenceValue);

    @GET("/favorites")
    FrontResponse<SyncFavoritesResponse> favorites();
}
