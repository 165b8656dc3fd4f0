/*
 * Opens a vacancy's company from its logo and checks the company screen's texts, its website link,
 * and its list of all offers. The offers open as another main activity, filtered to the company
 * and titled with its name. Each screen is awaited through a view that only fills once its data
 * has loaded.
 */
package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class CompanyDetailActivityTest {

    @Test
    public void theCompanyLogoOpensTheCompanyItsWebsiteAndAllItsOffers() throws Exception {
        // MainList starts the main list and opens the vacancy with the given id.
        Activity detail = MainList.open(MainList.start(), "v1");
        View logo = detail.findViewById(R.id.companyImage);
        // The logo only becomes visible after the vacancy's details load, so clicking earlier
        // would do nothing.
        AppHost.runUntil(10000, () -> logo.getVisibility() == View.VISIBLE);
        logo.performClick();
        Activity company = AppHost.nextActivity(10000);
        TextView description = (TextView) company.findViewById(R.id.descriptionText);
        // A non-empty description is taken as the sign that the company data has arrived.
        AppHost.runUntil(10000, () -> description.length() > 0);
        List<String> texts = AppHost.texts(company.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Альфа Софт", "350 employees",
                "Разработка программного обеспечения для банков и ритейла.", "https://alfasoft.example")));

        company.findViewById(R.id.urlText).performClick();
        // The website is not opened inside the app: the test only inspects the intent that was
        // started, a view action on the company's link.
        Intent website = AppHost.startedIntent();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://alfasoft.example", website.getDataString());

        company.findViewById(R.id.offers).performClick();
        Activity offers = AppHost.nextActivity(10000);
        // The offers open a new main activity rather than a separate screen, holding this
        // company's vacancies in the given order.
        assertTrue(offers instanceof MainActivity_);
        AppHost.runUntil(10000, () -> vacancyIds(offers).size() > 0);
        assertEquals(Arrays.asList("v1", "v2", "v23"), vacancyIds(offers));
        assertEquals("Альфа Софт", ((Toolbar) offers.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /**
     * Reads the id column of every cursor-backed row and skips list items that are not cursors. A
     * missing list view gives an empty list, so the polling above can call it before the layout
     * exists.
     */
    private static List<String> vacancyIds(Activity list) {
        ListView listView = (ListView) list.findViewById(R.id.list_view);
        List<String> ids = new ArrayList<>();
        for (int i = 0; listView != null && i < listView.getCount(); i++) {
            if (listView.getItemAtPosition(i) instanceof Cursor) {
                Cursor row = (Cursor) listView.getItemAtPosition(i);
                ids.add(row.getString(row.getColumnIndex("id")));
            }
        }
        return ids;
    }
}
