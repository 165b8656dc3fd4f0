/*
 * Binds one job preview onto a list-row view. The constructor looks up the row's child views once
 * and keeps them, and bind fills them from a JobPreview, showing or hiding the company, address
 * and salary parts depending on which data is present. bindAddresses shows a metro or district
 * from the first address and appends a plural count when the job has more addresses. bindSalary is
 * static, so it can format a salary into any pair of amount and currency views. The holder stores
 * itself as the favourite icon's tag, so a listener passed to setFavorClickListener can get back
 * to the bound preview.
 */
package com.yandex.mobile.job.adapter.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.fragment.JobListFragment.ShowType;
import com.yandex.mobile.job.model.Address;
import com.yandex.mobile.job.model.Address$List;
import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.Salary;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.ViewHelper;
import com.yandex.mobile.job.widget.AddressRegionLayout;
import com.yandex.mobile.job.widget.CurrencyTextView;
import com.yandex.mobile.job.widget.DateTextView;

import java.text.NumberFormat;

public class JobSnippetViewHolder {
    /**
     * Replaced on every bind, so whoever holds this holder (for example through the favourite
     * icon's tag) can tell which job the row shows; it is null before the first bind.
     */
    public JobPreview jobPreview;

    DateTextView dateView;
    TextView titleView;
    TextView companyView;
    TextView salaryView;
    CurrencyTextView currencyView;
    private final AddressRegionLayout addressLayout;
    ImageView favorView;
    TextView actualView;
    ViewGroup root;
    /**
     * Fixed at construction; only SEARCH mode lets bind change the row background.
     */
    private final ShowType showType;

    JobFilter_ jobFilter;

    public JobSnippetViewHolder(ViewGroup root, ShowType showType) {
        jobFilter = new JobFilter_(root.getContext());
        this.root = root;
        this.showType = showType;
        dateView = (DateTextView) root.findViewById(R.id.date);
        titleView = (TextView) root.findViewById(R.id.title);
        companyView = (TextView) root.findViewById(R.id.company);
        salaryView = (TextView) root.findViewById(R.id.amount);
        currencyView = (CurrencyTextView) root.findViewById(R.id.currency);
        addressLayout = (AddressRegionLayout) root.findViewById(R.id.address);
        favorView = (ImageView) root.findViewById(R.id.favorite);
        // The favourite icon is optional in the layout, so every use of favorView is null-checked;
        // the tag lets a click listener receiving the view reach this holder.
        if (favorView != null) {
            favorView.setTag(this);
        }
        actualView = (TextView) root.findViewById(R.id.actual_now);
    }

    /**
     * Rows are reused for different jobs, so each optional part is set both visible and gone
     * explicitly; otherwise a part hidden for an earlier job would stay hidden.
     */
    public void bind(JobPreview job, int position) {
        this.jobPreview = job;

        titleView.setText(job.title);
        bindSalary(job.salary, salaryView, currencyView);
        dateView.setDate(job.updateDate);

        // The company line is hidden when the company object is null or its name is null or empty.
        if (job.company != null && !TextUtils.isEmpty(job.company.name)) {
            companyView.setVisibility(View.VISIBLE);
            companyView.setText(job.company.name);
        } else {
            companyView.setVisibility(View.GONE);
        }

        if (job.addresses != null && !job.addresses.isEmpty()) {
            bindAddresses(job.addresses, job);
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        if (favorView != null) {
            if (job.favor) {
                favorView.setImageResource(R.drawable.ic_favorite);
            } else {
                favorView.setImageResource(R.drawable.ic_favorite_border);
            }
        }

        // In modes other than SEARCH the root background is not touched here.
        if (showType == ShowType.SEARCH) {
            if (job.viewed) {
                root.setBackgroundResource(R.drawable.bg_list_item_viewed);
            } else {
                root.setBackgroundResource(R.drawable.bg_list_item);
            }
        }

        ViewHelper.setHidden(actualView, job.actual);
    }

    /**
     * Only the first address is shown, with its first metro station preferred over its district;
     * when neither exists the layout is hidden, though the count step below can show it again.
     */
    private void bindAddresses(Address$List addresses, JobPreview job) {
        Address address = addresses.get(0);
        addressLayout.setVisibility(View.VISIBLE);

        if (address.metroData != null && !address.metroData.isEmpty()) {
            Region metro = address.metroData.get(0);
            addressLayout.setType(AddressRegionLayout.Type.METRO);
            addressLayout.setText(metro.name);
            try {
                // The metro color is expected as hex digits without a leading '#'; a malformed
                // value (a null color becomes "#null") makes parseColor throw
                // IllegalArgumentException, and the primary color is used instead.
                addressLayout.setColor(Color.parseColor("#" + metro.color));
            } catch (IllegalArgumentException ignore) {
                addressLayout.setColor(AppHelper.getColor(R.color.primary_color));
            }
        } else if (address.districtData != null) {
            addressLayout.setType(AddressRegionLayout.Type.REGION);
            addressLayout.setText(address.districtData.name);
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        // Example: with addressesCount 3 and a metro "X" already shown, the text becomes "X + "
        // followed by the plural string for 2; if nothing was shown, the layout turns visible as
        // REGION with only the plural string for 3.
        if (job.addressesCount > 1) {
            String str = "";
            int count = job.addressesCount;
            if (addressLayout.getVisibility() == View.GONE) {
                addressLayout.setType(AddressRegionLayout.Type.REGION);
                addressLayout.setVisibility(View.VISIBLE);
            } else {
                str = addressLayout.getText() + " + ";
                count--;
            }
            String moreAddresses = AppHelper.getQuantityString(R.plurals.address_count, count);
            str += moreAddresses;
            addressLayout.setText(str);
        }
    }

    public void setFavorClickListener(View.OnClickListener listener) {
        if (favorView != null) {
            favorView.setOnClickListener(listener);
        }
    }

    /**
     * Values of 0 or less count as missing. Example: from 50000 and to 50000 give one number, from
     * 30000 and to 70000 give "30,000 – 70,000", and from 30000 with to 0 gives the salary_from
     * prefix plus "30,000". Grouping follows the default locale and fractions are rounded away.
     * The currency is always set to RUB.
     */
    public static void bindSalary(Salary salary, TextView amountView, CurrencyTextView currencyTextView) {
        if (salary == null || (salary.from <= 0 && salary.to <= 0)) {
            amountView.setText(AppHelper.getString(R.string.no_salary));
            currencyTextView.setVisibility(View.GONE);
        } else {
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMaximumFractionDigits(0);

            if (salary.to > 0 && salary.from > 0) {
                if (salary.from == salary.to) {
                    amountView.setText(formatter.format(salary.from));
                } else {
                    amountView.setText(formatter.format(salary.from) + " – " + formatter.format(salary.to));
                }
            } else if (salary.from > 0) {
                amountView.setText(AppHelper.getString(R.string.salary_from) + formatter.format(salary.from));
            } else {
                // Only reached when to is positive, because the cases with both values missing or
                // with from positive are handled above.
                amountView.setText(AppHelper.getString(R.string.salary_to) + formatter.format(salary.to));
            }

            currencyTextView.setVisibility(View.VISIBLE);
            currencyTextView.setCurrency(CurrencyTextView.Currency.RUB);
        }
    }
}
