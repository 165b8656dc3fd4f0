/*
 * A plain screen that shows the app's version name under its toolbar. Up finishes the screen
 * rather than starting a parent activity.
 */
package com.yandex.mobile.job.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.yandex.mobile.job.R;

/**
 * The About screen: the app's name and the version that the manifest declares. Up and back
 * return to the drawer's screen.
 */
public final class AboutActivity_ extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.about);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, getVersionName()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
