/*
 * Exercises the holder for a vacancy snippet row in two ways. The salary binder is called directly
 * on fresh views, and the full bind runs on an inflated row layout whose address block is then
 * read back. The salary cases cover a range, equal bounds, only a lower or only an upper bound,
 * zero bounds and no salary. The address cases cover a metro station from the bundled metro list
 * with its line colour, a district, and addresses with no place data.
 */
package com.yandex.mobile.job.adapter.holder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.fragment.JobListFragment.ShowType;
import com.yandex.mobile.job.model.Address;
import com.yandex.mobile.job.model.Address$List;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.model.MetroParser;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.Region$List;
import com.yandex.mobile.job.model.Salary;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.widget.CurrencyTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JobSnippetViewHolderTest {

    private Activity screen;
    private ViewGroup row;
    private JobSnippetViewHolder holder;

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // One holder and one row serve all address cases, so each bind must reset whatever the
        // previous bind showed.
        row = (ViewGroup) LayoutInflater.from(screen).inflate(R.layout.row_job_snippet, null);
        holder = new JobSnippetViewHolder(row, ShowType.SEARCH);
    }

    /**
     * Renders a salary as one string. A null from yields no Salary object at all, and the currency
     * text is appended after a space only when the currency view is visible; for example, 90000 to
     * 90000 gives "90,000 ₽".
     */
    private String salary(Integer from, Integer to) {
        Salary salary = null;
        if (from != null) {
            salary = new Salary();
            salary.from = from;
            salary.to = to;
        }
        TextView amount = new TextView(screen);
        CurrencyTextView currency = new CurrencyTextView(screen);
        JobSnippetViewHolder.bindSalary(salary, amount, currency);
        return amount.getText() + (currency.getVisibility() == View.VISIBLE ? " " + currency.getText() : "");
    }

    @Test
    public void salaryShowsItsBoundsWithTheCurrencyOrSaysThereIsNone() {
        String none = screen.getString(R.string.no_salary);
        // Bounds use grouping separators and an en dash; equal bounds collapse to a single number.
        assertEquals("150,000 – 220,000 ₽", salary(150000, 220000));
        assertEquals("90,000 ₽", salary(90000, 90000));
        // Zero counts as an absent bound, so 50000 to 0 shows the "from" prefix and one number,
        // and 0 to 0 reads the same as no salary at all.
        assertEquals(screen.getString(R.string.salary_from) + "50,000 ₽", salary(50000, 0));
        assertEquals(screen.getString(R.string.salary_to) + "70,000 ₽", salary(0, 70000));
        assertEquals(none, salary(0, 0));
        assertEquals(none, salary(null, null));
    }

    /**
     * Builds a preview with one address but sets addressesCount separately, because the row's
     * count text follows that field rather than the list size.
     */
    private JobPreview job(Address address, int addressesCount) {
        JobPreview job = new JobPreview("Курьер", "v22");
        job.addresses = new Address$List();
        job.addresses.add(address);
        job.addressesCount = addressesCount;
        return job;
    }

    /**
     * Returns null when the address block is hidden. Otherwise it returns the metro text if the
     * metro view is visible, else the region text, each prefixed so the expected strings show
     * which view was used.
     */
    private String address() {
        View layout = row.findViewById(R.id.address);
        TextView metro = (TextView) layout.findViewById(R.id.metro_text);
        TextView region = (TextView) layout.findViewById(R.id.region_text);
        return layout.getVisibility() != View.VISIBLE ? null
                : (metro.getVisibility() == View.VISIBLE ? "metro " + metro.getText() : "region " + region.getText());
    }

    @Test
    public void addressShowsTheFirstMetroInItsLineColourElseTheDistrictElseTheCount() throws Exception {
        Region tverskaya = null;
        // Takes the station with id 1012 from the bundled metro asset through the parser, so its
        // line colour comes from the same data the app uses.
        try (InputStream in = screen.getAssets().open("metro-list.json")) {
            for (Region station : new MetroParser().parse(in)) {
                if (station.id == 1012) {
                    tverskaya = station;
                }
            }
        }
        Address address = new Address();
        address.metroData = new Region$List(1);
        address.metroData.add(tverskaya);
        holder.bind(job(address, 2), 0);
        // With two addresses, the first station's name is followed by a count of the one remaining
        // address.
        assertEquals("metro Тверская + 1 address", address());
        GradientDrawable dot = (GradientDrawable) row.findViewById(R.id.circle).getBackground();
        // The dot's fill must equal the colour the metro data gives that station's line.
        assertEquals(0xFF2DBE2C, dot.getColor().getDefaultColor());

        Address inDistrict = new Address();
        inDistrict.districtData = new Region();
        inDistrict.districtData.name = "Тверской";
        holder.bind(job(inDistrict, 1), 0);
        // One address with a district shows only the district name, with no count.
        assertEquals("region Тверской", address());

        holder.bind(job(new Address(), 3), 0);
        // With no metro or district, three addresses fall back to a count in the region view; a
        // single such address hides the whole block.
        assertEquals("region 3 addresses", address());
        holder.bind(job(new Address(), 1), 0);
        assertEquals(null, address());
    }
}
