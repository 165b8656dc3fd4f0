/*
 * Built by chaining added and removed calls, each appending one id. Both lists start empty, so an
 * unused side is sent as an empty array, and duplicate ids are kept.
 */
package com.yandex.mobile.job.network.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of PATCH /favorites: the ids to add to and remove from the account's favorites.
 */
public class SyncFavoritesRequest {

    public List<String> added = new ArrayList<>();
    public List<String> removed = new ArrayList<>();

    public SyncFavoritesRequest added(String id) {
        added.add(id);
        return this;
    }

    public SyncFavoritesRequest removed(String id) {
        removed.add(id);
        return this;
    }
}
