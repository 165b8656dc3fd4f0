/*
 * Gson model of the favorites sync reply: an array of active ids plus the outdated count.
 */
package com.yandex.mobile.job.network.response;

/**
 * Reply of /favorites: active holds every favorite id of the account after the change; outdated
 * counts the favorites dropped because their vacancies are no longer actual.
 */
public class SyncFavoritesResponse {

    public String[] active;
    public int outdated;
}
