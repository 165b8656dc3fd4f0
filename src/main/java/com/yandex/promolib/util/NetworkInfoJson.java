/*
 * Builds a JSON snapshot of nearby radio and location data: one entry for the cell reported by the
 * phone, the visible Wi-Fi access points, and the best last-known position. collect calls one
 * collector per non-null system service and adds a key only when that collector produced
 * something. Missing services or permissions therefore lead to omitted keys, not errors. Each
 * collector catches its own exceptions and returns what it gathered so far, and unreadable cell
 * fields fall back to -1.
 */
package com.yandex.promolib.util;

import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkInfoJson {

    /**
     * When two fixes are further apart in time than this, isBetterLocation decides by age alone
     * and ignores accuracy.
     */
    private static final long MAX_LOCATION_AGE_MILLIS = TimeUnit.SECONDS.toMillis(120L);

    /**
     * Every provider except GPS has its cached last-known fix considered.
     */
    private static final Set<String> EXCLUDED_PROVIDERS = new HashSet<String>(Arrays.asList(LocationManager.GPS_PROVIDER));


    /**
     * Each scan result becomes an object with mac (the BSSID upper-cased with colons removed, so
     * aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF), signal_strength taken from level, and age 0. The
     * array is empty when Wi-Fi is off, and an exception mid-loop keeps the entries already added.
     */
    private static JSONArray collectWifi(WifiManager wifiManager) {
        final JSONArray networks = new JSONArray();

        try {
            if (!wifiManager.isWifiEnabled()) {         // Wi-Fi is off
                return networks;
            }

            for (ScanResult network : wifiManager.getScanResults()) {      // Wi-Fi is on
                if (network == null) {
                    continue;
                }

                final JSONObject networkJson = new JSONObject();

                networkJson.put("mac", network.BSSID.toUpperCase(Locale.US).replace(":", ""));
                networkJson.put("signal_strength", network.level);
                networkJson.put("age", 0);

                networks.put(networkJson);
            }
        } catch (Exception e) {
            // the networks collected so far are returned
        }

        return networks;
    }

    private static JSONArray collectCells(TelephonyManager telephonyManager) {
        final JSONArray cells = new JSONArray();

        try {
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) { // no phone radio
                return cells;
            }
        } catch (Exception e) {
            return cells;
        }
        // Only one cell is reported. Unreadable fields stay -1 from their getters, so the entry is
        // still added unless building the JSON itself throws.
        try {
            final JSONObject cellJson = new JSONObject();

            int countryCode = getMobileCountryCode(telephonyManager);
            int operatorId = getMobileNetworkCode(telephonyManager);
            int cellId = getCellId(telephonyManager);
            int lac = getLac2(telephonyManager);
            int signalStrength = getSignalStrength(telephonyManager);
            cellJson.put("country_code", countryCode);
            cellJson.put("operator_id", operatorId);
            cellJson.put("cell_id", cellId);
            cellJson.put("lac", lac);
            // MIN_VALUE means the signal strength is unknown
            if (signalStrength > Integer.MIN_VALUE) {
                cellJson.put("signal_strength", signalStrength);
            }
            cellJson.put("age", 0);

            cells.put(cellJson);
        } catch (Exception exception) {
        }
        return cells;
    }

    /**
     * Checks the last-known fix of each allowed provider and keeps the best one according to
     * isBetterLocation. If no provider yields a fix, bestLocation stays null, the read below
     * throws inside the try, and the empty object returned is then left out by collect.
     */
    private static JSONObject collectLocation(LocationManager locationManager) {
        final JSONObject location = new JSONObject();

        try {
            final List<String> providers = locationManager.getAllProviders();
            Location bestLocation = null;

            for (String provider : providers) {
                if (EXCLUDED_PROVIDERS.contains(provider)) {
                    continue;
                }

                Location lastKnownLocation;

                try {
                    lastKnownLocation = locationManager.getLastKnownLocation(provider);
                } catch (Exception exc) {
                    lastKnownLocation = null;
                }

                if (lastKnownLocation != null) {
                    if (isBetterLocation(lastKnownLocation, bestLocation)) {
                        bestLocation = lastKnownLocation;
                    }
                }
            }

            location.put("latitude", bestLocation.getLatitude());
            location.put("longitude", bestLocation.getLongitude());
        } catch (Exception e) {
        }
        return location;
    }

    /**
     * Always returns an object, possibly empty; the keys gsm_cells, wifi_networks and position
     * appear only when their collector returned content.
     */
    public static JSONObject collect(TelephonyManager telephonyManager, WifiManager wifiManager, LocationManager locationManager) {
        final JSONObject data = new JSONObject();

        try {
            if (telephonyManager != null) {
                final JSONArray cells = collectCells(telephonyManager);
                if (cells.length() > 0) {
                    data.put("gsm_cells", cells);
                }
            }

            if (wifiManager != null) {
                final JSONArray networks = collectWifi(wifiManager);
                if (networks.length() > 0) {
                    data.put("wifi_networks", networks);
                }
            }

            if (locationManager != null) {
                final JSONObject location = collectLocation(locationManager);
                if (location.length() > 0) {
                    data.put("position", location);
                }
            }

        } catch (JSONException exception) {
            // do nothing
        }

        return data;
    }

    /**
     * Age wins when the fixes differ by more than two minutes either way. Otherwise a more
     * accurate fix wins, a newer one wins unless it is less accurate, and a newer one from the
     * same provider wins if it is at most 200 less accurate. Example: a fix 30 s newer with
     * accuracy 50 against 20 gives a delta of 30, which is less accurate but not significantly, so
     * it wins only when both come from the same provider.
     */
    private static boolean isBetterLocation(Location location,
                                         Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }

        if (location == null) {
            return false;
        }

        // Check whether the new location fix is newer or older
        final long timeDelta = location.getTime() - currentBestLocation.getTime();
        final boolean isSignificantlyNewer = timeDelta > MAX_LOCATION_AGE_MILLIS;
        final boolean isSignificantlyOlder = timeDelta < -MAX_LOCATION_AGE_MILLIS;
        final boolean isNewer = timeDelta > 0;

        //noinspection IfStatementWithTooManyBranches
        if (isSignificantlyNewer) {
            return true;
        }
        if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        final boolean isLessAccurate = accuracyDelta > 0;
        final boolean isMoreAccurate = accuracyDelta < 0;
        final boolean isSignificantlyLessAccurate = accuracyDelta > 200L;

        // Check if the old and new location are from the same provider
        final boolean isFromSameProvider = equalProviders(location.getProvider(), currentBestLocation.getProvider());
        return isMoreAccurate || isNewer && !isLessAccurate || isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }

    /**
     * String equality that also accepts nulls: two null providers count as the same.
     */
    private static boolean equalProviders(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Parses the first three characters of the operator string; -1 remains when the string is
     * null, too short or not numeric.
     */
    private static int getMobileCountryCode(TelephonyManager telephonyManager) {
        int mcc = -1;
        try {
            String networkOperator = telephonyManager.getNetworkOperator().substring(0, 3);
            if (!TextUtils.isEmpty(networkOperator)) {
                mcc = Integer.parseInt(networkOperator);
            }
        } catch (Exception e) {
            // fallback to default value
        }
        return mcc;
    }

    /**
     * Parses the characters after the third, so "310260" gives 260, with the same -1 fallback.
     */
    private static int getMobileNetworkCode(TelephonyManager telephonyManager) {
        int mnc = -1;
        try {
            String networkOperator = telephonyManager.getNetworkOperator().substring(3);

            if (!TextUtils.isEmpty(networkOperator)) {
                mnc = Integer.parseInt(networkOperator);
            }
        } catch (Exception e) {
            // set default value on exception
        }
        return mnc;
    }

    /**
     * Works only when getCellLocation returns a GsmCellLocation; any other result fails the cast
     * and leaves -1. A known id is masked to its low 16 bits, so 0x12345 becomes 0x2345, which is
     * 9029.
     */
    private static int getCellId(TelephonyManager telephonyManager) {
        int cid = -1;
        try {
            GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager
                                           .getCellLocation();
            cid = cellLocation.getCid();
            if (-1 != cid) {
                cid = cid & 0xFFFF;
            }
        } catch (Exception e) {
            // implicitly ignored  
        }
        return cid;
    }

    /**
     * Uses the same cast and mask as getCellId, applied to the location area code.
     */
    private static int getLac2(TelephonyManager telephonyManager) {
        int lac2 = -1;
        try {
            GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager
                                           .getCellLocation();
            lac2 = cellLocation.getLac();
            if (-1 != lac2) {
                lac2 = lac2 & 0xFFFF;
            }
        } catch (Exception e) {
            // implicitly ignored  
        }
        return lac2;
    }

    /**
     * From API 17, returns the dBm of the first GSM, CDMA or LTE entry in list order. WCDMA
     * entries are read only from API 18 and are skipped below that. MIN_VALUE means nothing
     * matched, the list was null, or a call threw.
     */
    private static int getSignalStrength(TelephonyManager telephonyManager) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                List<CellInfo> celllist = telephonyManager.getAllCellInfo();
                for(CellInfo cinfo: celllist){
                    if (cinfo instanceof CellInfoGsm){
                        return ((CellInfoGsm)cinfo).getCellSignalStrength().getDbm();
                    }
                    if (cinfo instanceof CellInfoCdma){
                        return ((CellInfoCdma)cinfo).getCellSignalStrength().getDbm();
                    }
                    if (cinfo instanceof CellInfoLte){
                        return ((CellInfoLte)cinfo).getCellSignalStrength().getDbm();
                    }
                    if (cinfo instanceof CellInfoWcdma){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                            return ((CellInfoWcdma)cinfo).getCellSignalStrength().getDbm();
                        }
                    }
                }
            }
        } catch (Exception ignored) { }
        return Integer.MIN_VALUE;
    }
}
