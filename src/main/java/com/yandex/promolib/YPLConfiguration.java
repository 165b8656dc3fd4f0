/*
 * Keeps every request parameter in one ContentValues map, so the setters, the parceling and the
 * building of the URL all work on the same key-value pairs. The public constructor seeds the
 * campaigns path and the library API level. The Parcel path rebuilds the object from the bare map
 * and adds nothing. isValid decides whether the parameters can be used, and overlapByConfig merges
 * another configuration's keys over these one key at a time.
 */
package com.yandex.promolib;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yandex.promolib.util.DeviceSizeType;

import java.util.Locale;
import java.util.Map;

/**
 * Request parameters of the library: each one is kept under the key it is sent with, so the
 * campaign URL is built straight from the values. Travels to the service through a Parcel.
 */
public class YPLConfiguration implements Parcelable {

    /**
     * Reads back exactly the ContentValues that writeToParcel wrote, through the private
     * constructor, so the receiving side adds no defaults.
     */
    public static final Creator<YPLConfiguration> CREATOR = new Creator<YPLConfiguration>() {
        @Override
        public YPLConfiguration createFromParcel(Parcel in) {
            return new YPLConfiguration(ContentValues.CREATOR.createFromParcel(in));
        }

        @Override
        public YPLConfiguration[] newArray(int size) {
            return new YPLConfiguration[size];
        }
    };

    private final ContentValues values;

    public YPLConfiguration() {
        // The defaults go in once the map exists; a later setter or overlap replaces them.
        this(new ContentValues());
        values.put("campaigns_url_path", BuildConfig.DEFAULT_CAMPAIGNS_URL_PATH);
        values.put("api_level", YPLGlobalConfiguration.getLibraryApiLevel());
    }

    private YPLConfiguration(ContentValues values) {
        this.values = values;
    }

    public Iterable<Map.Entry<String, Object>> paramsMapping() {
        return values.valueSet();
    }

    /**
     * Valid when it names its package and user, has a campaigns path, asks only for known banner
     * types and any ads URL given is an http(s) one.
     */
    public boolean isValid() {
        String adsUrl = getAdsUrl();
        int mask = getRequiredBannerTypesMask();
        return !TextUtils.isEmpty(getPkg()) && !TextUtils.isEmpty(getUUID())
                && !TextUtils.isEmpty(getCampaignsUrlPath()) && mask >= 0 && mask <= 7
                && (TextUtils.isEmpty(adsUrl) || adsUrl.startsWith("http://") || adsUrl.startsWith("https://"));
    }

    /**
     * Takes every value set in the given configuration over this one's.
     */
    public void overlapByConfig(YPLConfiguration config) {
        // Keys missing from config keep their value here. A config made with the public
        // constructor always holds campaigns_url_path and api_level, so merging one resets those
        // two keys to its values.
        values.putAll(config.values);
    }

    public String getPkg() {
        return values.getAsString("pkg");
    }

    public void setPkg(String pkg) {
        values.put("pkg", pkg);
    }

    public String getUUID() {
        return values.getAsString("uuid");
    }

    public void setUUID(String uuid) {
        values.put("uuid", uuid);
    }

    public Integer getLibraryApiLevel() {
        // Null when the key is absent or its value cannot be read as an integer.
        return values.getAsInteger("api_level");
    }

    public String getAdsUrl() {
        return values.getAsString("ads_url");
    }

    /**
     * Replaces the campaigns host, e.g. "http://127.0.0.1:8080".
     */
    public void setAdsUrl(String adsUrl) {
        values.put("ads_url", adsUrl);
    }

    public String getCampaignsUrlPath() {
        return values.getAsString("campaigns_url_path");
    }

    /**
     * A mask of banner types: 1 text, 2 image, 4 fullscreen; 0 means text and image.
     */
    public void setRequiredBannerTypes(int mask) {
        values.put("required_banner_types", mask);
    }

    public int getRequiredBannerTypesMask() {
        Integer mask = values.getAsInteger("required_banner_types");
        // An unset mask reads as 0, which isValid accepts.
        return mask != null ? mask : 0;
    }

    public void setAppVersion(String appVersion) {
        values.put("app_version", appVersion);
    }

    public void setAppVersionName(String appVersionName) {
        values.put("app_version_name", appVersionName);
    }

    public void setLocale(String locale) {
        values.put("locale", locale);
    }

    public void setDeviceSizeType(DeviceSizeType type) {
        values.put("device_type", type.name().toLowerCase(Locale.US));
    }

    public void setScreenWidth(int width) {
        values.put("screen_width", width);
    }

    public void setScreenHeight(int height) {
        values.put("screen_height", height);
    }

    public void setPlatformDeviceId(String deviceId) {
        values.put("platform_deviceid", deviceId);
    }

    public void setScreenDpi(int dpi) {
        values.put("screen_dpi", dpi);
    }

    public void setScalefactor(float scale) {
        values.put("scalefactor", scale);
    }

    public void setCountryCode(int countryCode) {
        values.put("country_code", countryCode);
    }

    public void setOperatorID(int operatorId) {
        values.put("operator_id", operatorId);
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are marshalled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the map, in the form CREATOR reads; anything kept outside the map would not
        // survive the parcel.
        values.writeToParcel(dest, flags);
    }
}
