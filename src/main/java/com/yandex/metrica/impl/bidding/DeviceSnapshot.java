/*
 * Captures the device identity used to match bids: manufacturer, model, serial and screen size. A
 * snapshot is built either from the live device or from the JSON that toJson produces. Because
 * equals compares all four fields, a restored snapshot matches a freshly taken one from the same
 * device.
 */
package com.yandex.metrica.impl.bidding;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

import com.yandex.metrica.impl.ScreenSizeProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSnapshot {
    private final String manufacturer;
    private final String model;
    private final String serial;
    private final Point screenSize;

    public DeviceSnapshot(Context context) {
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        // Build.SERIAL exists only from API level 9, so older devices store an empty string here.
        serial = Build.VERSION.SDK_INT > 8 ? Build.SERIAL : "";
        final int height = ScreenSizeProvider.getScreenSize(context).y;
        final int width = ScreenSizeProvider.getScreenSize(context).x;
        // Orders the sides so x is the shorter and y the longer, so the value does not depend on
        // orientation: a 1920x1080 reading becomes (1080, 1920).
        screenSize = new Point(Math.min(height, width), Math.max(height, width));
    }

    public DeviceSnapshot(String deviceSnapshotJson) throws JSONException {
        JSONObject json = new JSONObject(deviceSnapshotJson);
        manufacturer = json.getString("manufacturer");
        model = json.getString("model");
        serial = json.getString("serial");
        // Restores the point exactly as toJson wrote it, with width going to x and height to y,
        // and a missing key throws JSONException.
        screenSize = new Point(json.getInt("width"), json.getInt("height"));
    }

    public JSONObject toJson() throws JSONException {
        final JSONObject result = new JSONObject();
        result.put("manufacturer", manufacturer);
        result.put("model", model);
        result.put("serial", serial);
        result.put("width", screenSize.x);
        result.put("height", screenSize.y);
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = true;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            final DeviceSnapshot that = (DeviceSnapshot) o;
            // Compares each field in a null-safe way, and the first mismatch sets result to false;
            // if all four agree, result stays true.
            if (manufacturer != null ? !manufacturer.equals(that.manufacturer) : that.manufacturer != null) {
                result = false;
            } else if (model != null ? !model.equals(that.model) : that.model != null) {
                result = false;
            } else if (serial != null ? !serial.equals(that.serial) : that.serial != null) {
                result = false;
            } else if (screenSize != null ? !screenSize.equals(that.screenSize) : that.screenSize != null) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with multiplier 31, with nulls counting as 0, so
        // equal snapshots get the same hash.
        return 31 * (31 * (31 * (manufacturer != null ? manufacturer.hashCode() : 0) + (model != null ? model.hashCode() : 0)) + (serial != null ? serial.hashCode() : 0)) + (screenSize != null ? screenSize.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DeviceShapshot{" +
                "mManufacturer='" + manufacturer + '\'' +
                ", mModel='" + model + '\'' +
                ", mSerial='" + serial + '\'' +
                ", mScreenSize=" + screenSize +
                '}';
    }
}
