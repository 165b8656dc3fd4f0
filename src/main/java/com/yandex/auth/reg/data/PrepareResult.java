/*
 * Parses the reply that opens a registration track and keeps its id.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

/**
 * Reply of a new registration track: its "track_id".
 */
public final class PrepareResult extends ApiResponse {
    public String trackId;

    @Override
    protected final void onParsed() throws JSONException {
        // getString throws JSONException when the reply has no track_id.
        trackId = json.getString("track_id");
    }
}
