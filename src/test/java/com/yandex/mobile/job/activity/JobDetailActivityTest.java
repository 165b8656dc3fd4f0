/*
 * Opens one vacancy from the list and checks every text on its detail screen. Its three actions
 * are then checked by the intents they start: dialling the phone, sharing the vacancy, and opening
 * its link. The call is also expected to be recorded in the detail cache, read back through the
 * content resolver.
 */
package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.JobDetailCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class JobDetailActivityTest {

    @Test
    public void aVacancyFromTheListShowsItsDetailsAndCallsSharesAndOpensItsLink() throws Exception {
        Activity detail = MainList.open(MainList.start(), "v5");
        // The brand text filling in is the test's sign that the details have loaded.
        AppHost.runUntil(10000, () -> ((TextView) detail.findViewById(R.id.brandText)).length() > 0);
        List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Водитель-экспедитор", "70,000 – 90,000 ₽",
                "ТрансЛогистик", "Full day", "Experience required", "Южный административный округ",
                "Москва, Варшавское ш., 125", "Права категории C, стаж от 2 лет.",
                "Доставка грузов по Москве и области.\n\nОплата ГСМ, оформление по ТК.",
                "+7 495 000-00-00", "Вакансия с сайта партнёра")));
        // Only the date's presence is checked, not its wording.
        assertTrue(((TextView) detail.findViewById(R.id.dateText)).length() > 0);

        detail.findViewById(R.id.urlText).performClick();
        Intent dial = AppHost.startedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // getSchemeSpecificPart drops the URI scheme, leaving the number exactly as shown on
        // screen.
        assertEquals("+7 495 000-00-00", dial.getData().getSchemeSpecificPart());
        // The call is written to the cache after the dial intent, so the test polls until a
        // non-zero call date appears.
        AppHost.runUntil(10000, () -> callDate("v5") > 0);

        detail.findViewById(R.id.shareFab).performClick();
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the send intent with the title
        // and link.
        Intent share = AppHost.startedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Водитель-экспедитор\nhttps://jobs.example/vacancy/v5", share.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.pinView).performClick();
        assertEquals("https://jobs.example/vacancy/v5", AppHost.startedIntent().getDataString());
    }

    /**
     * Returns the stored call date for the id, or 0 when the cache has no row for it. The cursor
     * is closed by try-with-resources.
     */
    private static long callDate(String id) {
        try (Cursor cursor = AppHost.app().getContentResolver().query(JobDetailCache.URI,
                new String[]{"callDate"}, "id = ?", new String[]{id}, null)) {
            return cursor.moveToNext() ? cursor.getLong(0) : 0;
        }
    }
}
