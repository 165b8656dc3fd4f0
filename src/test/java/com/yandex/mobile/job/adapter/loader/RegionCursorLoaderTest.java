/*
 * Checks the city search behind the region picker. Before each test, the integrity checker's
 * import runs to completion through RxJava's blocking single. Each case then runs the loader
 * synchronously on the typed text and collects its name column. The cases cover case-insensitive
 * partial matches, prefix matches sorting first, and the full sorted list for empty input.
 */
package com.yandex.mobile.job.adapter.loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.yandex.mobile.job.service.IntegrityChecker_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegionCursorLoaderTest {

    private Application app;

    @Before
    public void importRegions() {
        app = RuntimeEnvironment.getApplication();
        // Blocks until the import emits, so the region table is filled before any loader queries
        // it.
        IntegrityChecker_.getInstance_(app).check().toBlocking().single();
    }

    private List<String> cities(String typed) {
        // loadInBackground is called directly on the test thread, bypassing the loader manager.
        Cursor cursor = new RegionCursorLoader(app, typed).loadInBackground();
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        // Closed here because callers only receive the names.
        cursor.close();
        return names;
    }

    @Test
    public void aPartOfTheNameInAnyCaseFindsTheCityAndNotItsRegion() {
        // Text from the middle of the name finds the city in either case, and the region around it
        // is not listed.
        assertEquals(Arrays.asList("Санкт-Петербург"), cities("петер"));
        assertEquals(Arrays.asList("Санкт-Петербург"), cities("ПЕТЕР"));
    }

    @Test
    public void citiesThatStartWithTheTypedTextComeFirst() {
        // Казань starts with the typed text and so sorts before Екатеринбург, which only contains
        // it.
        assertEquals(Arrays.asList("Казань", "Екатеринбург"), cities("Ка"));
    }

    @Test
    public void nothingTypedListsEveryCityByName() {
        assertEquals(Arrays.asList("Гатчина", "Екатеринбург", "Казань", "Москва", "Набережные Челны",
                "Подольск", "Санкт-Петербург", "Тверь", "Химки"), cities(""));
    }
}
