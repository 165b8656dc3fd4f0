/*
 * Checks how JobFilterHelper.fillRequest copies the preferences of a JobFilter_ onto a Search
 * request, and when isDefault holds. Each test starts from a new JobFilter_ over the test
 * application. Values are written either by a direct put or through edit() with several puts
 * committed by apply.
 */
package com.yandex.mobile.job.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yandex.mobile.job.network.request.Search;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JobFilterHelperTest {

    private JobFilter_ filter;

    @Before
    public void setUp() {
        filter = new JobFilter_(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachScheduleIndexOfTheListIsSentAsItsServerConstant() {
        // Six slots cover schedule indexes 0 to 5; the expected list shows index 0 sends null,
        // meaning no schedule condition.
        String[] sent = new String[6];
        for (int index = 0; index < sent.length; index++) {
            // Each pass overwrites the previous index and fills a fresh Search, so one index's
            // result never carries into the next.
            filter.work_period().put(index);
            sent[index] = JobFilterHelper.fillRequest(new Search(null, null), filter).schedule;
        }
        assertEquals(Arrays.asList(null, "FULLDAY_SCHEDULE", "FLEXIBLE_SCHEDULE", "REMOTE_WORK",
                "REPLACEMENT_SCHEDULE", "WATCH_SCHEDULE"), Arrays.asList(sent));
    }

    @Test
    public void anUntouchedFilterSendsTheRegionAndNoCondition() {
        filter.region().put(213L);
        Search search = JobFilterHelper.fillRequest(new Search("java", null), filter);
        // The region is stored as a long but comes back in rid as an Integer, so 213L must arrive
        // as Integer 213.
        assertEquals(Integer.valueOf(213), search.rid);
        // With no sort chosen the request still carries "date".
        assertEquals("date", search.sort);
        assertNull(search.salary);
        assertNull(search.schedule);
        assertNull(search.employment);
        assertNull(search.experience);
        assertNull(search.paymentInterval);
        assertNull(search.industry);
        assertTrue(search.metro.isEmpty());
        // A region alone does not make the filter non-default.
        assertTrue(JobFilterHelper.isDefault(filter));
    }

    @Test
    public void setConditionsAreSentAndMakeTheFilterNonDefault() {
        // The chain is committed once by apply; salary is stored as the string "100000" and must
        // arrive as the Integer 100000, and metro is a set of string ids.
        filter.edit().salary().put("100000").temp_work().put(true).without_exp().put(true)
                .day_payment().put(true).metro().put(new HashSet<>(Collections.singleton("1035"))).apply();
        Search search = JobFilterHelper.fillRequest(new Search(null, null), filter);
        assertEquals(Integer.valueOf(100000), search.salary);
        assertEquals("TEMPORARY_EMPLOYMENT", search.employment);
        assertEquals("NO_EXPERIENCE", search.experience);
        assertEquals("DAILY", search.paymentInterval);
        assertEquals(Collections.singleton("1035"), search.metro);
        assertFalse(JobFilterHelper.isDefault(filter));
    }

    @Test
    public void aSharedCompanySearchTakesOnlyTheRegionAndTheSort() {
        filter.edit().region().put(2L).salary().put("100000").work_period().put(1).apply();
        // The third argument true, with a company id of 5 in the Search, drops the salary and
        // schedule set above while keeping region 2 and the "date" sort.
        Search search = JobFilterHelper.fillRequest(new Search(null, 5L), filter, true);
        assertEquals(Integer.valueOf(2), search.rid);
        assertEquals("date", search.sort);
        assertNull(search.salary);
        assertNull(search.schedule);
    }
}
