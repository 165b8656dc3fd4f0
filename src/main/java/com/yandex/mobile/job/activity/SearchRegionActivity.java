/*
 * Shows the search preference screen for the "region" key, under a toolbar with an up arrow. Both
 * up and back leave by starting MainActivity_ and finishing this activity, rather than returning
 * to whatever screen was below it.
 */
package com.yandex.mobile.job.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.settings.SearchPreferenceFragment;
import com.yandex.mobile.job.settings.SearchPreferenceFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_region)
public class SearchRegionActivity extends ActionBarActivity {

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void initViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Uses the platform fragment manager, and tags the fragment with
        // SearchPreferenceFragment's simple name.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
            .replace(R.id.container,
                SearchPreferenceFragment_.setUpSearchView().preferenceKey("region").build(),
                SearchPreferenceFragment.class.getSimpleName())
            .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateToMain();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Back does not return to the previous screen; it goes through navigateToMain instead.
     */
    @Override
    public void onBackPressed() {
        navigateToMain();
    }

    private void navigateToMain() {
        // finish runs after the launch, so this screen is not left on the back stack behind
        // MainActivity_.
        startActivity(new Intent(this, MainActivity_.class));
        finish();
    }

}
