/*
 * AndroidAnnotations generates the subclass that injects the views and the id and name extras,
 * then calls setupViews. The screen shows the passed name at once, loads the company through the
 * service builder, and binds the result, hiding each section whose data is missing. A network
 * failure offers retry or close. Callbacks check the destroyed flag so that a result arriving
 * after the screen is gone touches no views.
 */
package com.yandex.mobile.job.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.model.Company;
import com.yandex.mobile.job.service.ErrorProcessService;
import com.yandex.mobile.job.service.JobServicesBuilder;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.ErrorHelper;
import com.yandex.mobile.job.utils.ErrorHelper$ErrorListener;
import com.yandex.mobile.job.utils.L;
import com.yandex.mobile.job.utils.UrlHelper;
import com.yandex.mobile.job.utils.ViewHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A company: name, size, description and website, and the way to all its vacancies.
 */
@EActivity(R.layout.activity_company_detail)
public class CompanyDetailActivity extends BaseCoreActivity {

    @ViewById
    View progressView;
    @ViewById
    View websiteContainer;
    @ViewById
    View divider;
    @ViewById
    TextView employeesText;
    @ViewById
    TextView descriptionText;
    @ViewById(R.id.offers)
    TextView offersText;
    @ViewById
    TextView urlText;
    @ViewById
    TextView nameText;
    @ViewById(R.id.content)
    ScrollView contentView;
    @ViewById
    Toolbar toolbar;

    /**
     * Boxed, so an intent without this extra leaves it null, and setupViews then closes the
     * screen.
     */
    @Extra("id")
    Long companyId;
    @Extra("name")
    String companyName;

    private Company company;
    /**
     * Set in onDestroy before super runs. Both request callbacks return early once it is true.
     */
    private boolean destroyed = false;

    @AfterViews
    void setupViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The name extra fills the title and the name row before loading, so the screen is not
        // blank meanwhile. bind replaces it only when the server sends a non-empty name.
        actionBar.setTitle(companyName);
        nameText.setText(companyName);

        if (companyId == null) {
            finish();
            return;
        }
        loadCompany();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    void loadCompany() {
        // The content is made INVISIBLE rather than GONE, so it keeps its layout space while the
        // spinner shows.
        ViewHelper.setHidden(progressView, false);
        contentView.setVisibility(View.INVISIBLE);
        JobServicesBuilder.create().loadCompany(companyId).execute(new RequestListener<Company>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                if (destroyed) return;
                ViewHelper.setHidden(progressView, true);
                if (e instanceof NetworkException) {
                    // The listener closes the screen on OK. On repeat it reruns the whole load,
                    // spinner included.
                    ErrorProcessService.processError(CompanyDetailActivity.this, (NetworkException) e, new ErrorHelper$ErrorListener() {
                        @Override
                        public void onOkClicked() {
                            finish();
                        }

                        @Override
                        public void onRepeatClicked() {
                            loadCompany();
                        }
                    });
                } else {
                    // Any failure that is not a NetworkException gets the generic internal-error
                    // dialog, which offers no retry.
                    ErrorHelper.showInternalErrorDialog();
                }
            }

            @Override
            public void onRequestSuccess(Company result) {
                if (destroyed) return;
                // A success resets the error state kept by the error service, before the content
                // is shown.
                ErrorProcessService.resetErrors();
                ViewHelper.setHidden(progressView, true);
                contentView.setVisibility(View.VISIBLE);
                bind(result);
            }
        });
    }

    private void bind(Company data) {
        // Kept for openWebsite, which does nothing until a company has loaded.
        company = data;
        if (!TextUtils.isEmpty(data.name)) {
            companyName = data.name;
            nameText.setText(data.name);
            getSupportActionBar().setTitle(data.name);
        }
        // A count of 0 or less clears and hides the line. A count such as 12 is worded through the
        // company_employees plurals resource, which chooses the form for twelve.
        employeesText.setText(data.employees > 0
                ? AppHelper.getQuantityString(R.plurals.company_employees, data.employees) : null);
        ViewHelper.setHidden(employeesText, data.employees <= 0);
        descriptionText.setText(data.description);
        ViewHelper.setHidden(descriptionText, TextUtils.isEmpty(data.description));
        // The divider follows the description, so an empty description leaves no stray line
        // behind.
        ViewHelper.setHidden(divider, TextUtils.isEmpty(data.description));
        urlText.setText(data.url);
        ViewHelper.setHidden(websiteContainer, TextUtils.isEmpty(data.url));
    }

    @Click(R.id.urlText)
    void openWebsite() {
        if (company == null || TextUtils.isEmpty(company.url)) return;
        try {
            // The url is parsed by UrlHelper before the view intent is sent. If no app can open
            // it, the click is only logged.
            startActivity(new Intent(Intent.ACTION_VIEW, UrlHelper.parseUrl(company.url)));
        } catch (ActivityNotFoundException e) {
            L.logException("#openWebsite", e);
        }
    }

    /**
     * The main screen scoped to this company lists its vacancies.
     */
    @Click(R.id.offers)
    void openAllOffers() {
        MainActivity_.intentBuilder(this)
                .withCompanyId(companyId)
                .withCompanyName(companyName)
                .start();
    }

}
