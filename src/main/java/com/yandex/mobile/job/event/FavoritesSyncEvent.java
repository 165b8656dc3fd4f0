/*
 * Immutable event that carries a single favourite count value.
 */
package com.yandex.mobile.job.event;

public class FavoritesSyncEvent {

    public final int favoriteCount;

    public FavoritesSyncEvent(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }
}
