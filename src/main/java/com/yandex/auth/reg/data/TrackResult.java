/*
 * Parses the reply of a token-based track and keeps its id.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

/**
 * Reply of a track made from a token: its "track_id".
 */
public final class TrackResult extends ApiResponse {
    public String trackId;

    @Override
    protected final void onParsed() throws JSONException {
        // getString throws JSONException when the reply has no track_id.
        trackId = json.getString("track_id");
    }
}
