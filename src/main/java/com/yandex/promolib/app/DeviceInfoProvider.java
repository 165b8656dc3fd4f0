/*
 * Resolves the telephony, Wi-Fi and location services once from the application context and hands
 * them to NetworkInfoJson on each collect call, producing the JSON that PromoAppManagerImpl sends
 * as the apps request body.
 */
package com.yandex.promolib.app;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.yandex.promolib.util.NetworkInfoJson;

import org.json.JSONObject;

class DeviceInfoProvider {
    private final TelephonyManager telephonyManager;
    private final WifiManager wifiManager;
    private final LocationManager locationManager;

    public DeviceInfoProvider(Context context) {
        Context appContext = context.getApplicationContext();
        telephonyManager =
                (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public JSONObject collect() {
        return NetworkInfoJson.collect(telephonyManager, wifiManager, locationManager);
    }
}
