/*
 * AndroidAnnotations injects the views, the telephony service and the extras, then calls
 * setupViews, which records the opening and starts loadJob. Each successful load stores the detail
 * in job and rebinds every section. The first load also marks the vacancy as viewed, and
 * checkActual then asks once whether it changed, running loadJob again if it did. The click
 * handlers all read job, so each returns early until a load has succeeded, and the destroyed flag
 * makes late callbacks do nothing.
 */
package com.yandex.mobile.job.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnykov.fab.FloatingActionButton;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.model.Address;
import com.yandex.mobile.job.model.Address$List;
import com.yandex.mobile.job.model.JobDetailCache;
import com.yandex.mobile.job.model.JobFilterHelper;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.Salary;
import com.yandex.mobile.job.service.ErrorProcessService;
import com.yandex.mobile.job.service.JobServicesBuilder;
import com.yandex.mobile.job.service.handler.InternalEventHandler;
import com.yandex.mobile.job.utils.Analytic;
import com.yandex.mobile.job.utils.Analytic$Type;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.ErrorHelper;
import com.yandex.mobile.job.utils.ErrorHelper$ErrorListener;
import com.yandex.mobile.job.utils.HiddenImageViewTarget;
import com.yandex.mobile.job.utils.L;
import com.yandex.mobile.job.utils.MapHelper;
import com.yandex.mobile.job.utils.UrlHelper;
import com.yandex.mobile.job.utils.Utils;
import com.yandex.mobile.job.utils.ViewHelper;
import com.yandex.mobile.job.widget.AddressRegionLayout;
import com.yandex.mobile.job.widget.CurrencyTextView;
import com.yandex.mobile.job.widget.DateTextView;
import com.yandex.mobile.job.widget.JobAddressWidget;
import com.yandex.mobile.job.widget.JobAddressWidget_;
import com.yandex.mobile.job.widget.PartnerLogoView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * One vacancy: loads its details (from the local cache, else the API), shows them, and offers
 * calling, sharing, the partner link, the company, and the map of its addresses.
 */
@EActivity(R.layout.activity_job_detail)
public class JobDetailActivity extends BaseCoreActivity {

    @ViewById(R.id.nameText)
    TextView titleText;
    @ViewById
    TextView experienceText;
    @ViewById
    TextView scheduleText;
    @ViewById
    TextView workScheduleText;
    /**
     * The phone number is shown in the view with id urlText, which sits inside websiteContainer.
     * That container is hidden when there is no phone.
     */
    @ViewById(R.id.urlText)
    TextView phoneText;
    /**
     * The view with id employment holds the description: duty and term joined.
     */
    @ViewById(R.id.employment)
    TextView descriptionText;
    @ViewById
    TextView districtText;
    @ViewById
    TextView employerText;
    @ViewById
    TextView requirementsText;
    @ViewById
    TextView publishedText;
    @ViewById
    TextView shareText;
    @ViewById
    TextView partnerText;
    @ViewById
    TextView shareButton;
    @ViewById
    TextView companyNameText;
    @ViewById
    TextView hoursText;
    @ViewById
    TextView addressText;

    @ViewById
    AddressRegionLayout addressRegionLayout;
    @ViewById(R.id.jobMap)
    MapView mapView;
    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.shareFab)
    FloatingActionButton fab;
    @ViewById
    DateTextView dateText;
    @ViewById(R.id.content)
    ScrollView scrollView;
    @ViewById
    PartnerLogoView partnerLogoView;
    @ViewById
    ViewGroup container;
    @ViewById(R.id.companyImage)
    ImageView companyLogo;
    @ViewById
    CurrencyTextView salaryText;
    @ViewById
    ImageView starBtn;

    @ViewById
    View separatorView;
    /**
     * The view with id pinView is the source link, and openLink is bound to it.
     */
    @ViewById(R.id.pinView)
    View linkView;
    @ViewById
    View bottomView;
    @ViewById
    View progressView;
    @ViewById
    View relatedView;
    @ViewById
    View contactView;
    @ViewById(R.id.jobHeader)
    View headerView;
    @ViewById
    View websiteContainer;
    @ViewById
    View dividerView;
    @ViewById
    View divider;
    @ViewById
    View detailsView;

    @SystemService
    TelephonyManager telephonyManager;

    /**
     * The metro and district of the list snippet that opened this screen. Either may be null, and
     * together they choose which address comes first.
     */
    @Extra
    Integer snippetMetroId;
    @Extra
    String jobTitle;
    /**
     * An optional company id, passed with the job id to the detail request.
     */
    @Extra
    Long companyId;
    @Extra
    Long snippetDistrictId;
    /**
     * Required. Without it, setupViews closes the screen before anything is loaded.
     */
    @Extra("id")
    String jobId;

    /**
     * Null until the first successful load. showProgress and every click handler test it.
     */
    private JobDetailCache job;
    /**
     * Keeps the freshness check to once per screen, even though a changed vacancy causes another
     * load and another success.
     */
    private boolean actualChecked = false;
    /**
     * Set in onDestroy before super runs. Every request callback checks it before touching views.
     */
    private boolean destroyed = false;

    @AfterViews
    void setupViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(jobTitle);
        titleText.setText(jobTitle);

        if (jobId == null) {
            finish();
            return;
        }
        // The opening is recorded before loading, so it counts even when the load then fails.
        Analytic.sendOfferOpened(jobId);
        // The SHOW event goes through the internal event handler that the application registered
        // at start-up.
        InternalEventHandler.sendEvent(jobId, Analytic$Type.SHOW);
        loadJob();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * The cached detail is shown at once; a miss goes to the API (with the company when the list
     * named one).
     */
    void loadJob() {
        // On a reload job is already set, so the content stays visible while the spinner shows.
        showProgress(true);
        JobServicesBuilder.create().loadJobDetailForCompany(jobId, companyId).execute(new RequestListener<JobDetailCache>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                if (destroyed) return;
                showProgress(false);
                if (e instanceof NetworkException) {
                    // OK closes the screen, and repeat reruns loadJob.
                    ErrorProcessService.processError(JobDetailActivity.this, (NetworkException) e, new ErrorHelper$ErrorListener() {
                        @Override
                        public void onOkClicked() {
                            finish();
                        }

                        @Override
                        public void onRepeatClicked() {
                            loadJob();
                        }
                    });
                } else {
                    // Any failure that is not a NetworkException gets the generic internal-error
                    // dialog.
                    ErrorHelper.showInternalErrorDialog();
                }
            }

            @Override
            public void onRequestSuccess(JobDetailCache result) {
                if (destroyed) return;
                showProgress(false);
                // No detail means the server no longer has the vacancy.
                if (result == null) {
                    AppHelper.showToastRes(R.string.not_actual_text);
                    finish();
                    return;
                }
                ErrorProcessService.resetErrors();
                // Computed before bind sets job, so only the first success on this screen marks
                // the vacancy as viewed. A reload caused by checkActual does not mark it a second
                // time.
                boolean first = job == null;
                bind(result);
                if (first) {
                    // The request is sent with no listener, and the screen does not wait for its
                    // outcome.
                    JobServicesBuilder.create().markViewed(jobId).execute((RequestListener) null);
                }
                // Runs after every success, but checkActual acts only the first time it is called.
                checkActual();
            }
        });
    }

    /**
     * Once per screen: asks the API whether the cached vacancy changed; a changed one has been
     * reloaded into the cache, so it is shown again.
     */
    private void checkActual() {
        if (actualChecked) return;
        actualChecked = true;
        JobServicesBuilder.create().checkActualVacancies(true, jobId).execute(new RequestListener<Boolean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // A failed check is only logged, and the detail already shown stays.
                L.logException("#checkActualVacancies", e);
            }

            @Override
            public void onRequestSuccess(Boolean changed) {
                // Boolean.TRUE.equals treats a null result the same as false.
                if (!destroyed && Boolean.TRUE.equals(changed)) {
                    loadJob();
                }
            }
        });
    }

    private void showProgress(boolean show) {
        ViewHelper.setHidden(progressView, !show);
        // Example: on the first load job is null, so show true makes the content INVISIBLE and
        // hides the fab. On a reload job is set, so the content and fab stay visible and only the
        // spinner changes. show false always leaves both visible.
        scrollView.setVisibility(show && job == null ? View.INVISIBLE : View.VISIBLE);
        ViewHelper.setHidden(fab, show && job == null);
    }

    private void bind(JobDetailCache data) {
        job = data;

        titleText.setText(data.title);
        // The title from the detail replaces the one taken from the jobTitle extra.
        getSupportActionBar().setTitle(data.title);
        salaryText.setText(formatSalary(data.salary));
        dateText.setDate(data.updateDate);

        bindCompany(data);
        bindAddresses(data);

        // setTextOrHide hides each optional line whose text is null or empty, for example the
        // temporary-employment line when that flag is false.
        setTextOrHide(scheduleText, JobFilterHelper.getScheduleNameByConstant(data.schedule));
        setTextOrHide(workScheduleText, data.temporaryEmployment
                ? getString(R.string.job_filter_temporary_employment) : null);
        setTextOrHide(hoursText, data.dailyPayments ? getString(R.string.job_filter_daily) : null);
        // The experience line always shows one of two fixed strings and is never hidden.
        experienceText.setText(data.noExperience
                ? R.string.job_filter_experience_not : R.string.detail_experience_needed);
        requirementsText.setText(data.qualification);
        // Either part may be empty or null, and joinParagraphs skips it.
        descriptionText.setText(joinParagraphs(data.duty, data.term));

        String phone = getPhone();
        phoneText.setText(phone);
        // The phone row is hidden whenever getPhone finds no usable first number.
        ViewHelper.setHidden(websiteContainer, phone == null);
        // Without telephony the number stays readable but is not dialled.
        phoneText.setEnabled(telephonyManager == null
                || telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);

        bindPartner(data);
        // Icon only. toggleFavorite flips the flag and redraws the same icon.
        starBtn.setImageResource(data.favor ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
    }

    private void bindCompany(JobDetailCache data) {
        // Without a company the name is null, which hides companyNameText. employerText is set to
        // the same value either way.
        String name = data.company != null ? data.company.name : null;
        setTextOrHide(companyNameText, name);
        employerText.setText(name);
        // The logo starts GONE, so a missing or failed image takes no space. The Glide target is
        // handed the view to fill.
        companyLogo.setVisibility(View.GONE);
        if (data.company != null && !TextUtils.isEmpty(data.company.logo)) {
            try {
                Glide.with(this).load(UrlHelper.parseUrl(data.company.logo))
                        .into(new HiddenImageViewTarget(companyLogo));
            } catch (Exception e) {
                L.logException("load image exception", e);
            }
        }
    }

    /**
     * The address matching the list snippet's metro or district comes first; the rest go below
     * it, and the map shows every address with coordinates.
     */
    private void bindAddresses(JobDetailCache data) {
        Address$List addresses = data.addresses;
        // Cleared first, so a reload does not duplicate the extra address rows.
        container.removeAllViews();
        if (Utils.isEmpty(addresses)) {
            addressRegionLayout.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
            contactView.setVisibility(View.GONE);
        } else {
            // Sorted in place, so index 0 below is the address that best matches the snippet's
            // metro or district.
            addresses.sort(snippetMetroId, snippetDistrictId);
            Address first = addresses.get(0);
            bindRegion(first);
            setTextOrHide(addressText, first.address);
            Region district = first.districtData;
            setTextOrHide(districtText, district != null ? district.name : null);
            // The district row is also the button that opens the map on this address through
            // openRegion, so it hides when there is no district.
            ViewHelper.setHidden(contactView, district == null);

            // Index 0 is already shown in the header rows above, so this loop starts at 1.
            // Addresses with nothing to display are skipped and get no row.
            for (int i = 1; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                if (JobAddressWidget.hasDisplayableAddress(address)) {
                    JobAddressWidget widget = JobAddressWidget_.create(this);
                    widget.setAddress(address);
                    widget.setSeparatorVisible(true);
                    container.addView(widget);
                }
            }
        }

        List<GeoPoint> points = data.getGeoPoints();
        // A null or empty point list hides both the map and the offers view that opens the full
        // map.
        boolean hasMap = points != null && !points.isEmpty();
        ViewHelper.setHidden(mapView, !hasMap);
        // Looked up at run time because this layout may lack the offers view, which is why the
        // null check follows.
        View offers = findViewById(R.id.offers);
        if (offers != null) {
            ViewHelper.setHidden(offers, !hasMap);
        }
        if (hasMap && mapView.getTag() == null) {
            // Pins are added once; a reload keeps them.
            mapView.setTag(data.id);
            MapHelper.showPoints(this, mapView, points);
        }
    }

    private void bindRegion(Address address) {
        addressRegionLayout.setVisibility(View.VISIBLE);
        // A metro wins over a district, and only the address's first metro is shown.
        if (address.metroData != null && !address.metroData.isEmpty()) {
            Region metro = address.metroData.get(0);
            addressRegionLayout.setType(AddressRegionLayout.Type.METRO);
            addressRegionLayout.setText(metro.name);
            try {
                // A hash is put in front of the stored colour. Any value that Color.parseColor
                // rejects falls back to the app's primary colour.
                addressRegionLayout.setColor(Color.parseColor("#" + metro.color));
            } catch (IllegalArgumentException ignore) {
                addressRegionLayout.setColor(AppHelper.getColor(R.color.primary_color));
            }
        } else if (address.districtData != null) {
            addressRegionLayout.setType(AddressRegionLayout.Type.REGION);
            addressRegionLayout.setText(address.districtData.name);
        } else {
            addressRegionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A partner vacancy shows the partner's banner, logo or name; any vacancy with a source link
     * offers to open it.
     */
    private void bindPartner(JobDetailCache data) {
        // A partner exists when partnerTag is non-empty, and a link when sourceUrl is non-empty.
        // The two flags are independent.
        boolean partner = !TextUtils.isEmpty(data.partnerTag);
        boolean link = !TextUtils.isEmpty(data.sourceUrl);
        ViewHelper.setHidden(partnerText, !partner);
        if (partner && data.partnerMeta != null) {
            // The logo view is shown only when both the tag and its metadata are present. A tag
            // without metadata still shows the partner text.
            partnerLogoView.setPartnerBrand(data.partnerTag, data.partnerMeta);
        } else {
            partnerLogoView.setVisibility(View.GONE);
        }
        ViewHelper.setHidden(linkView, !link);
        // The related block and its divider show when either a partner or a link exists, and hide
        // only when neither does.
        ViewHelper.setHidden(relatedView, !partner && !link);
        ViewHelper.setHidden(divider, !partner && !link);
    }

    @Click(R.id.offers)
    void openMap() {
        if (job == null || Utils.isEmpty(job.addresses)) return;
        // The addresses are copied into an ArrayList to pass to the map screen's intent builder.
        MapActivity_.intentBuilder(this)
                .withAddresses(new ArrayList<Address>(job.addresses))
                .start();
    }

    /**
     * Opens the map on the address whose district is shown.
     */
    @Click(R.id.contactView)
    void openRegion() {
        if (job == null || Utils.isEmpty(job.addresses)) return;
        MapActivity_.intentBuilder(this)
                .withSelectedAddress(job.addresses.get(0))
                .withAddresses(new ArrayList<Address>(job.addresses))
                .start();
    }

    @Click(R.id.shareButton)
    void onClick(View view) {
        if (view == shareButton) {
            // The share button and the floating button both end in shareJob.
            shareJob();
        }
    }

    @Click(R.id.shareFab)
    void shareJob() {
        if (job == null) return;
        // Example: a title "Driver" with a link gives "Driver", then the link on the next line.
        // With no link, the text is just "Driver".
        String text = TextUtils.isEmpty(job.sourceUrl) ? job.title : job.title + "\n" + job.sourceUrl;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, job.title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A chooser asks for the target app each time. startSafely logs the case where no app can
        // take the intent.
        startSafely(Intent.createChooser(intent, getString(R.string.detail_share)));
    }

    @Click({R.id.partnerLogoView, R.id.pinView})
    void openLink() {
        if (job == null || TextUtils.isEmpty(job.sourceUrl)) return;
        // The brand press is recorded before the link opens, even if opening it then fails.
        Analytic.sendBrandPressed(jobId);
        startSafely(new Intent(Intent.ACTION_VIEW, UrlHelper.parseUrl(job.sourceUrl)));
    }

    /**
     * Dials the vacancy's phone; the call is recorded locally (recent list), in analytics and as
     * a CALL event for the API.
     */
    @Click(R.id.urlText)
    void callPhone() {
        String phone = getPhone();
        if (phone == null) return;
        // All three records are made before the dialler starts, so they count even if starting it
        // fails.
        Analytic.sendCallPressed(jobId);
        InternalEventHandler.sendEvent(jobId, Analytic$Type.CALL);
        JobServicesBuilder.create().markCalled(jobId).execute((RequestListener) null);
        // Uri.encode escapes characters such as + or # so the number reaches the dialler intact.
        // ACTION_DIAL only fills in the number and places no call, so it needs no call permission.
        startSafely(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone))));
    }

    /**
     * As on a search list row: the star toggles at once and a toast confirms.
     */
    @Click(R.id.starBtn)
    void toggleFavorite() {
        if (job == null) return;
        // The flag is flipped locally first, and the request is sent without a listener. The icon
        // and toast therefore show the new state at once, whatever the server replies.
        job.favor = !job.favor;
        JobServicesBuilder.create().setFavorite(jobId, job.favor).execute((RequestListener) null);
        starBtn.setImageResource(job.favor ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        AppHelper.showShortToast(job.favor ? R.string.vacancy_saved : R.string.vacancy_removed_from_favorites);
    }

    @Click(R.id.companyImage)
    void openCompany() {
        // A company id below 1 means there is no company to open.
        if (job == null || job.company == null || job.company.id < 1) return;
        Intent intent = new Intent(this, CompanyDetailActivity_.class);
        intent.putExtra("id", Long.valueOf(job.company.id));
        intent.putExtra("name", job.company.name);
        startActivity(intent);
    }

    private String getPhone() {
        if (job == null || Utils.isEmpty(job.phones)) return null;
        // Only the first phone counts. Each entry is read through toString, and a null or empty
        // entry counts as no phone.
        Object phone = job.phones.get(0);
        return phone == null || TextUtils.isEmpty(phone.toString()) ? null : phone.toString();
    }

    private void startSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.logException("#startActivity", e);
        }
    }

    private static void setTextOrHide(TextView view, CharSequence text) {
        view.setText(text);
        // Empty text hides the view. The text is still set, so a later non-empty value needs only
        // another call to show it.
        ViewHelper.setHidden(view, TextUtils.isEmpty(text));
    }

    /**
     * Example: duty "Sell" with a null term gives "Sell". When both are set, the result is "Sell",
     * a blank line, then the term.
     */
    private static String joinParagraphs(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) builder.append("\n\n");
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * As the list shows it: "from", "up to" or a range, without fractions, then the rouble sign.
     */
    private String formatSalary(Salary salary) {
        // No salary object, or neither bound above zero, shows the no_salary text instead of an
        // amount.
        if (salary == null || (salary.from <= 0 && salary.to <= 0)) {
            return getString(R.string.no_salary);
        }
        // Uses the default locale's number format, so grouping follows the locale: 45000 may
        // appear as "45,000" or as "45 000".
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(0);
        String amount;
        // Example: from 30000 to 50000 gives "30,000 – 50,000", and 40000 to 40000 gives "40,000".
        // From 30000 alone gives the salary_from text followed by "30,000", and to 50000 alone
        // uses the salary_to text instead.
        if (salary.to > 0 && salary.from > 0) {
            amount = salary.from == salary.to ? formatter.format(salary.from)
                    : formatter.format(salary.from) + " – " + formatter.format(salary.to);
        } else if (salary.from > 0) {
            amount = getString(R.string.salary_from) + formatter.format(salary.from);
        } else {
            amount = getString(R.string.salary_to) + formatter.format(salary.to);
        }
        return getString(R.string.detail_salary, amount);
    }

}
