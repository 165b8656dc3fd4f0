/*
 * Reads the meta-data bundle declared for the calling activity's own component in the manifest. It
 * never returns null: an empty Bundle stands in when nothing is declared or the component cannot
 * be found.
 */
package com.yandex.promolib.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ActivityPreferences {

    public static Bundle getActivityMetaData(Activity activity) {
        Bundle metaData;
        try {
            final ActivityInfo ai = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(),
                        PackageManager.GET_META_DATA);

            // The GET_META_DATA flag is needed for metaData to be filled at all, and even with it
            // the field stays null when the activity declares no meta-data entries.
            if (ai.metaData != null) {
                metaData = ai.metaData;
            } else {
                metaData = new Bundle();
            }
        } catch (PackageManager.NameNotFoundException e) {
            metaData = new Bundle();
        }

        return metaData;
    }
}
