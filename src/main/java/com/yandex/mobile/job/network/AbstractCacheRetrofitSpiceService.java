/*
 * Base robospice service that uses Gson-based Retrofit. Once created, it registers each Retrofit
 * interface that a subclass returns from getRetrofitInterfaces, and it runs up to three requests
 * at a time.
 */
package com.yandex.mobile.job.network;

import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

public abstract class AbstractCacheRetrofitSpiceService extends RetrofitGsonSpiceService {

    @Override
    public void onCreate() {
        super.onCreate();
        loadRetrofitInterfaces();
    }

    private void loadRetrofitInterfaces(){
        Class[] list = getRetrofitInterfaces();

        for (int i = 0; i < list.length; i++) {
            addRetrofitInterface(list[i]);
        }
    }

    protected abstract Class[] getRetrofitInterfaces();

    @Override
    public int getThreadCount() {
        return 3;
    }
}
