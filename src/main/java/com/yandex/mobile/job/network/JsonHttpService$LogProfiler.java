/*
 * Retrofit Profiler that logs every HTTP call under the tag #http_profiler.
 */
package com.yandex.mobile.job.network;

import android.util.Log;

import com.google.gson.Gson;

import retrofit.Profiler;

class JsonHttpService$LogProfiler implements Profiler {
    private final Gson gson;

    private JsonHttpService$LogProfiler() {
        this.gson = new Gson();
    }

    @Override // retrofit.Profiler
    public Object beforeCall() {
        long requestStatisticsData = System.currentTimeMillis();
        Log.d("#http_profiler", "#" + String.valueOf(requestStatisticsData) + "; start");
        // Retrofit hands this timestamp back to afterCall as beforeCallData, so the start and end
        // lines of one call share the same #millis tag.
        return Long.valueOf(requestStatisticsData);
    }

    @Override // retrofit.Profiler
    public void afterCall(Profiler.RequestInformation requestInformation, long elapsedTime, int statusCode, Object beforeCallData) {
        // RequestInformation is serialized with Gson, so the request details appear in the log as
        // JSON.
        Log.d("#http_profiler", "#" + beforeCallData + ";" + (" Time : " + elapsedTime + "ms;") + (" code = " + statusCode + ";") + " info: \t" + this.gson.toJson(requestInformation));
    }
}
