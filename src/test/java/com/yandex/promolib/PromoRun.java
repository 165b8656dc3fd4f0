/*
 * Helpers the promo tests share. They open the main screen at a fixed location and find the shown
 * banner and its buttons. They also read what the library left behind: tracker events, the
 * exposure column in its content provider, and the count of campaign requests the promo server
 * logged. Lookups return null when nothing is shown or stored, so tests can assert absence
 * directly.
 */
package com.yandex.promolib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.yandex.metrica.MetricaReporter;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** A user's way to the main screen, and what the promo library left: its banner, events, rows. */
final class PromoRun {

    private PromoRun() {
    }

    static Activity openMainScreen() throws Exception {
        // The same coordinates the other launching tests use.
        return AppHost.launchToMain(55.75, 37.62);
    }

    /** The text strip, while it is shown. */
    static View banner(Activity activity) {
        View area = activity.findViewById(R.id.ypl_banner_area);
        // A banner view that exists but is hidden counts as no banner.
        return area != null && area.isShown() ? area : null;
    }

    /** The banner's button that shows that caption. */
    static View button(View banner, String caption) {
        // Only the two banner buttons are checked, and a hidden one is skipped even if its caption
        // matches; when neither matches, the test fails.
        for (int id : new int[] {R.id.ypl_banner_positive_btn, R.id.ypl_banner_negative_btn}) {
            TextView button = (TextView) banner.findViewById(id);
            if (button.isShown() && caption.contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + caption);
    }

    static View awaitBanner(Activity activity) throws Exception {
        // Waits up to 20 s of looper time, then reads the view again for the caller.
        AppHost.runUntil(20000, () -> banner(activity) != null);
        return banner(activity);
    }

    /** The attributes of each event of that name that the app's main tracker got. */
    static List<Map<String, Object>> events(Context context, String name) {
        // The debuggable flag selects which of the two keys identifies the app's main reporter.
        boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        MetricaReporter reporter = (MetricaReporter) YandexMetricaInternal.getReporter(context,
                debug ? "MAIN_DEBUG_API_KEY_PLACEHOLDER" : "MAIN_RELEASE_API_KEY_PLACEHOLDER");
        List<Map<String, Object>> out = new ArrayList<>();
        // The events list is copied while the reporter's lock is held.
        synchronized (reporter) {
            for (MetricaReporter.Event event : reporter.events) {
                if (event.name.equals(name)) {
                    out.add(event.attributes);
                }
            }
        }
        return out;
    }

    /** The exposures stored for a campaign in the library's provider; null when none is stored. */
    static Integer exposures(Context context, String campaign) {
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".YPLContentProvider/campaignsinfo/" + campaign);
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A null cursor and an empty result both give null.
            return cursor != null && cursor.moveToFirst()
                    ? cursor.getInt(cursor.getColumnIndex("max_exposures")) : null;
        }
    }

    /** How many times the stand-in was asked for campaigns. */
    static int campaignRequests() throws Exception {
        try (InputStream in = new URL(AppHost.startPromo() + "/_requests").openStream()) {
            // The \A delimiter makes next() return the whole body as one token.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // A limit of -1 keeps trailing empty parts, so the part count minus one is the number
            // of times the quoted path occurs; a body holding it twice splits into three parts,
            // giving 2.
            return body.split("\"/v3/campaigns\"", -1).length - 1;
        }
    }
}
