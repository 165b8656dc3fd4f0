/*
 * fetchRegion takes the newest last known location from the enabled providers, asks the API for
 * the nearest city, and maps the reply to a Region. The request runs through RoboSpice wrapped in
 * an Observable. toRegion prefers a row already in the local region table, found by findRegion;
 * otherwise it builds a city Region from the reply. Every failure ends in a single null instead of
 * an error.
 */
package com.yandex.mobile.job.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.Region$Type;
import com.yandex.mobile.job.network.JobHTTPClient;
import com.yandex.mobile.job.network.response.FrontResponse;
import com.yandex.mobile.job.network.response.RegionResponse;
import com.yandex.mobile.job.utils.RxHelper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * Finds the user's city: the device's last known location, sent to the API (GET /region).
 */
@EBean(scope = EBean.Scope.Singleton)
public class CurrentLocationProvider {

    @RootContext
    Context context;

    /**
     * Emits the city, or null when there is no location, the API fails or the time runs out.
     */
    public Observable<Region> fetchRegion(long timeout, TimeUnit unit) {
        final Location location = lastKnownLocation();
        if (location == null) {
            // No location means no request is sent, but the stream still emits one null, as in the
            // other failure cases.
            return Observable.just((Region) null);
        }
        return RxHelper.fromSpiceRequest(new RegionRequest(location.getLatitude(), location.getLongitude()))
                .map(new Func1<FrontResponse<RegionResponse>, Region>() {
                    @Override
                    public Region call(FrontResponse<RegionResponse> response) {
                        // toRegion reads response.response, so an envelope without a response
                        // throws, and onErrorReturn turns that into null.
                        return toRegion(response.response);
                    }
                })
                .timeout(timeout, unit, Observable.just((Region) null))
                .onErrorReturn(new Func1<Throwable, Region>() {
                    @Override
                    public Region call(Throwable throwable) {
                        return null;
                    }
                });
    }

    /**
     * The city of the local table when it holds it, else the one the API names.
     */
    Region toRegion(RegionResponse response) {
        Region region = findRegion(context, response.rid);
        if (region == null) {
            // Built only in memory and never saved; type C matches what findRegion looks for.
            region = new Region(null, response.name);
            region.id = response.rid;
            region.type = Region$Type.C;
        }
        return region;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked, and the fix with the latest time wins: GPS at time
            // 100 beats network at time 90.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /**
     * The city with this API id from the local region table, or null.
     */
    public static Region findRegion(Context context, Long rid) {
        if (rid == null) {
            return null;
        }
        return cupboard().withContext(context).query(Region.URI, Region.class)
                .withSelection("id = ? AND type = ?", String.valueOf(rid), Region$Type.C.name())
                .get();
    }

    static class RegionRequest extends RetrofitSpiceRequest<FrontResponse<RegionResponse>, JobHTTPClient> {

        private final double lat;
        private final double lon;

        @SuppressWarnings("unchecked")
        RegionRequest(double lat, double lon) {
            super((Class) FrontResponse.class, JobHTTPClient.class);
            this.lat = lat;
            this.lon = lon;
        }

        @Override
        public FrontResponse<RegionResponse> loadDataFromNetwork() {
            return getService().getRIDByLocation(lat, lon);
        }
    }
}
