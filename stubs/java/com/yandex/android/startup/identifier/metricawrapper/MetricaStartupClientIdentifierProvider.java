/* Stand-in for the maker's Metrica-based identifier provider (not used here): identifiers made locally. */
package com.yandex.android.startup.identifier.metricawrapper;

import android.content.Context;
import android.content.SharedPreferences;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierDataCallback;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.metrica.YandexMetricaInternal;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class MetricaStartupClientIdentifierProvider implements StartupClientIdentifierProvider {

    private final Context context;

    public MetricaStartupClientIdentifierProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Future<StartupClientIdentifierData> requestStartupClientIdentifierData(Context context) {
        FutureTask<StartupClientIdentifierData> task = new FutureTask<>(new Callable<StartupClientIdentifierData>() {
            @Override
            public StartupClientIdentifierData call() {
                return load();
            }
        });
        task.run();
        return task;
    }

    @Override
    public void requestStartupClientIdentifierData(Context context, StartupClientIdentifierDataCallback callback) {
        callback.onRequestStartupClientIdentifierComplete(load());
    }

    private synchronized StartupClientIdentifierData load() {
        SharedPreferences prefs = context.getSharedPreferences("startup_identifier", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).commit();
        }
        return new StartupClientIdentifierData(YandexMetricaInternal.getUuId(context), deviceId);
    }
}
