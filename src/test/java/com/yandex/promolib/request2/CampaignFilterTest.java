/*
 * Checks which campaigns CampaignFilter keeps for the running app. Each test builds a campaigns
 * answer as XML, parses it with CampaignXmlParser and runs a CampaignFilter over the result for a
 * BoundApp of the app's own package. It then turns the kept campaigns into a list of name strings.
 * The second test first writes exposure counts through the content provider, and the expected
 * results depend on those rows, so store must run before filter.
 */
package com.yandex.promolib.request2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.yandex.promolib.YPLAdPromoter;
import com.yandex.promolib.cache.CampaignDao;
import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.service.BoundApp;
import com.yandex.promolib.util.CampaignXmlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CampaignFilterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A text campaign; the app itself is com.yandex.mobile.job, version code 376. */
    private static String campaign(String id, int priority, int maxExposures, String conditions) {
        // The conditions text is pasted as is between max_exposures and the banner, so it must be
        // well-formed XML; an empty string gives a campaign with no conditions.
        return "<campaign id=\"" + id + "\"><priority>" + priority + "</priority><max_exposures>" + maxExposures
                + "</max_exposures>" + conditions + "<banner type=\"text\" position=\"bottom\">"
                + "<title>T</title><text>X</text></banner></campaign>";
    }

    /**
     * Returns the kept campaigns in the order getResults gives them, so each asserted string
     * checks the order as well as the membership.
     */
    private List<String> filter(String... campaigns) {
        StringBuilder xml = new StringBuilder("<campaigns display_interval=\"60\" empty_interval=\"60\">");
        for (String campaign : campaigns) {
            xml.append(campaign);
        }
        List<Campaign> parsed = CampaignXmlParser.parseXml(xml.append("</campaigns>").toString()).getCampaigns();
        BoundApp app = new BoundApp(context, context.getPackageName(), 1);
        app.setConfiguration(YPLAdPromoter.newConfig(context));
        CampaignFilter filter = new CampaignFilter(new RequestState(), parsed, app);
        // The results are read only after prepare().
        filter.prepare();
        List<String> out = new ArrayList<>();
        for (Pair<Campaign, Boolean> match : filter.getResults()) {
            // A pair whose flag is true gets "@" and the campaign's limit appended. In the second
            // test the flagged seenTwice shows 2, which is its stored count and not its
            // max_exposures of 5.
            out.add(match.first.getName() + (match.second ? "@" + match.first.getLimit() : ""));
        }
        return out;
    }

    private void store(String id, int exposures) {
        // The URI pattern takes the package name; Locale.US keeps the formatting independent of
        // the default locale.
        Uri uri = Uri.parse(String.format(Locale.US, YPLContentProvider.NEW_CAMPAIGN_URI, context.getPackageName()));
        context.getContentResolver().insert(uri, CampaignDao.buildCampaignValues(id, exposures, 1L));
    }

    @Test
    public void keepsCampaignsWhoseInstallConditionsHoldInPriorityOrder() {
        String app = "com.yandex.mobile.job";
        // Version 376 lies in 1..376, so installed is kept. It does not reach the minimum of 377,
        // so tooNew goes. The package absent is not installed, so absent goes. The app is
        // installed, so hiddenIfInstalled goes. What remains comes out by ascending priority: 1,
        // 2, 3.
        assertEquals("[installed, hiddenIfAbsentInstalled, anyVersion]", filter(
                campaign("anyVersion", 3, 5, "<show_conditions><package_installed>" + app + "</package_installed></show_conditions>"),
                campaign("installed", 1, 5, "<show_conditions><package_installed version_min=\"1\" version_max=\"376\">"
                        + app + "</package_installed></show_conditions>"),
                campaign("tooNew", 1, 5, "<show_conditions><package_installed version_min=\"377\">" + app
                        + "</package_installed></show_conditions>"),
                campaign("absent", 1, 5, "<show_conditions><package_installed>com.example.absent</package_installed></show_conditions>"),
                campaign("hiddenIfInstalled", 1, 5, "<hide_conditions><package_installed>" + app
                        + "</package_installed></hide_conditions>"),
                campaign("hiddenIfAbsentInstalled", 2, 5, "<hide_conditions><package_installed>com.example.absent"
                        + "</package_installed></hide_conditions>")).toString());
    }

    @Test
    public void dropsCampaignsThatReachedTheirExposuresOrWereReactedTo() {
        store("seenTwice", 2);
        store("seenEnough", 5);
        store("reacted", -1);
        // seenTwice has 2 exposures of 5 and stays, flagged. seenEnough has reached 5 of 5 and
        // goes. reacted has a count of -1 and goes. new has no stored row, so it stays unflagged
        // and sorts first on priority 1.
        assertEquals("[new, seenTwice@2]", filter(
                campaign("new", 1, 5, ""),
                campaign("seenTwice", 2, 5, ""),
                campaign("seenEnough", 1, 5, ""),
                campaign("reacted", 1, 5, "")).toString());
    }
}
