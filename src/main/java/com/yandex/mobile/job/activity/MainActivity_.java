/*
 * Subclass of MainActivity that supplies what its annotations ask for. Before the base onCreate it
 * fills in the system service, beans, intent extras and saved mode; afterwards it sets the layout,
 * binds the views and calls initViews. New intents re-read the extras, the mode is saved under
 * "type", and favorites-sync events are moved to the main thread before the base handler runs.
 */
package com.yandex.mobile.job.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.event.FavoritesSyncEvent;
import com.yandex.mobile.job.fragment.JobListFragment;
import com.yandex.mobile.job.service.APIStatusChecker_;
import com.yandex.mobile.job.service.OttoBus_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
        extends MainActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The order matters here. The listener is registered on viewNotifier while it is current,
     * dependencies and state exist before super.onCreate, and setContentView comes last so that
     * onViewChanged sees all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_main);
    }

    /**
     * restoreState runs after readExtras, so showType is ready before initViews chooses between
     * the saved mode and search.
     */
    private void initDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        searchManager = (SearchManager) getSystemService("search");
        bus = OttoBus_.getInstance_(this);
        apiStatusChecker = APIStatusChecker_.getInstance_(this);
        readExtras();
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies viewNotifier, which calls onViewChanged and so binds the views
        // and runs initViews.
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    /**
     * Static entry point for building an intent to this activity.
     */
    public static MainActivity_$IntentBuilder_ intentBuilder(Context context) {
        return new MainActivity_$IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Below Eclair, the back key goes to onBackPressed on the first press only (repeat
                // count 0). In every case the event still goes on to super.onKeyDown.
                if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id here, and the ids differ from the field names; for example,
        // listView binds to R.id.drawer.
        feedbackButton = hasViews.findViewById(R.id.contact_support_button);
        aboutButton = hasViews.findViewById(R.id.about_button);
        listView = ((ListView) hasViews.findViewById(R.id.drawer));
        initViews();
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // Without extras, the fields keep their values and onExtrasReady is not called. A key that
        // is missing from a new intent also leaves the old value in place.
        if (extras_!= null) {
            if (extras_.containsKey("companyId")) {
                this.companyId = ((Long) extras_.getSerializable("companyId"));
            }
            if (extras_.containsKey("companyName")) {
                this.companyName = extras_.getString("companyName");
            }
            onExtrasReady();
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    @Subscribe
    public void onFavorSync(final FavoritesSyncEvent event) {
        // Posting to the main looper gives the base handler its @UiThread behaviour, whatever
        // thread posted the event.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.onFavorSync(event);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("type", showType);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            showType = ((JobListFragment.ShowType) savedInstanceState.getSerializable("type"));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent triggers readExtras, so a new company id replaces the old one.
        setIntent(intent);
    }

}
