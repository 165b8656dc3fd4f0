/*
 * Hosts the app's main screen: a navigation drawer whose three rows switch a single
 * JobListFragment between search, favorites and recent modes, with about and feedback buttons
 * below the rows. Setup runs from initViews once the layout is bound, and it either restores the
 * saved mode or falls back to search. While started, the activity follows an API status stream and
 * shows each status. EventBus and Otto-style subscriptions react to cache checks and favorites
 * syncs. When the activity is opened with a company id, the drawer is locked shut and back
 * navigation leaves the screen instead of opening it.
 */
package com.yandex.mobile.job.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.event.CacheCheckedEvent;
import com.yandex.mobile.job.event.FavoritesSyncEvent;
import com.yandex.mobile.job.fragment.CacheCleanDialogFragment;
import com.yandex.mobile.job.fragment.JobListFragment;
import com.yandex.mobile.job.fragment.JobListFragment_;
import com.yandex.mobile.job.service.APIStatusChecker;
import com.yandex.mobile.job.service.APIStatusChecker$Status;
import com.yandex.mobile.job.service.CacheCleanerService;
import com.yandex.mobile.job.service.FavoritesSyncService;
import com.yandex.mobile.job.service.JobServicesBuilder;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.FeedbackHelper;
import com.yandex.mobile.job.utils.L;
import com.yandex.promolib.YPLAdPromoter;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseCoreActivity implements AdapterView.OnItemClickListener, CompanySearchableActivity {

    /**
     * This order is the drawer's row order. A row position indexes this list in onItemClick and in
     * the adapter, and indexOf maps a mode back to its row, so FAVOR maps to row 1.
     */
    static final List<JobListFragment.ShowType> showTypes = Arrays.asList(
        JobListFragment.ShowType.SEARCH,
        JobListFragment.ShowType.FAVOR,
        JobListFragment.ShowType.RECENT
    );

    @ViewById
    ListView listView;

    @ViewById
    View aboutButton;

    @ViewById
    View feedbackButton;

    @SystemService
    SearchManager searchManager;

    /**
     * Set from the "companyId" intent extra. A non-null value scopes the screen to one company,
     * which makes setupToolbar lock the drawer.
     */
    @Extra
    protected Long companyId;

    @Extra
    protected String companyName;

    /**
     * Holds the current list mode. It is kept across recreation so the same mode reappears, and
     * showType compares against it so that choosing the current mode again does nothing.
     */
    @InstanceState
    protected JobListFragment.ShowType showType;

    DrawerLayout drawerLayout;

    @Bean
    APIStatusChecker apiStatusChecker;

    /**
     * Stays null when the drawer is locked for a company, which is why onPostCreate and
     * onConfigurationChanged check it for null.
     */
    private ActionBarDrawerToggle drawerToggle;

    private Subscription subscription;
    /**
     * Set to true once the instance state is saved; onEvent reads it before showing a dialog.
     */
    private boolean stateSaved = false;

    @AfterExtras
    void onExtrasReady() {
        getIntent();
    }

    @AfterViews
    void initViews() {
        // Registers this activity for EventBus delivery of onEvent(CacheCheckedEvent); onDestroy
        // undoes this with unregister.
        EventBus.getDefault().register(this);

        setupToolbar();
        setupListAndButtons();

        // On a restored instance, showType already holds the saved mode. The guard in showType
        // therefore makes the second branch change nothing, and the fragment already in the
        // container stays in place.
        if (showType == null) {
            showSearchType();
        } else {
            showType(showType);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing in onStart and unsubscribing in onStop means status updates arrive only
        // while the activity is visible.
        subscribeApiStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Dismisses any status dialog that is still open, so it does not stay up after the
        // activity stops.
        apiStatusChecker.dismissDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YPLAdPromoter.getInstance(this).activateContent(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YPLAdPromoter.getInstance(this).deactivateContent(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    private void subscribeApiStatus() {
        // observeOn hands each status to the main thread before it is shown. The dialog target is
        // whichever activity AppHelper reports as current, which is not necessarily this one.
        subscription = apiStatusChecker.getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<APIStatusChecker$Status>() {
                    @Override
                    public void call(APIStatusChecker$Status status) {
                        updateStatus(status);
                    }

                    public void updateStatus(APIStatusChecker$Status status) {
                        apiStatusChecker.showStatus(AppHelper.getCurrentActivity(), status);
                    }
                });
    }

    @Override
    public Long getId() {
        return companyId;
    }

    @Override
    public String getName() {
        return companyName;
    }

    /**
     * The first call starts the cache check. On later calls, once the check is done, the clean
     * dialog appears only when old cache was found.
     */
    private void checkCacheCleaner() {
        if (!CacheCleanerService.isChecked()) {
            CacheCleanerService.createBuilder(this).checkCache().start();
        } else if (CacheCleanerService.isOldCacheFound()) {
            showCacheCleanDialog();
        }
    }

    private void showCacheCleanDialog() {
        new CacheCleanDialogFragment().show(getSupportFragmentManager(), "CacheCleanDialogFragment");
    }

    /**
     * Receives the cache check result through EventBus. When cached is true and the state has not
     * been saved, it offers the clean dialog.
     */
    public void onEvent(CacheCheckedEvent event) {
        // A dialog can no longer be shown once the instance state has been saved
        if (stateSaved) {
            L.logException("Can't show cache dialog", new RuntimeException("Cache event came after save instance state"));
        } else if (event.cached) {
            showCacheCleanDialog();
        }
    }

    /**
     * Shows a toast only while the favorites mode is on screen and at least one favorite came
     * back. For example, favoriteCount 3 picks the plural form for 3, while 0 shows nothing.
     * MainActivity_ reposts this call onto the main thread.
     */
    @Subscribe
    @UiThread
    public void onFavorSync(FavoritesSyncEvent event) {
        if (showType == JobListFragment.ShowType.FAVOR) {
            if (event.favoriteCount > 0) {
                AppHelper.showToast(AppHelper.getQuantityString(R.plurals.favor_sync_message, event.favoriteCount));
            }
        }
    }

    private void showSearchType() {
        showType(JobListFragment.ShowType.SEARCH);
    }

    /**
     * Does no work when the mode is unchanged, so tapping the current row again does not rebuild
     * the list fragment.
     */
    private void showType(JobListFragment.ShowType type) {
        if (showType != type) {
            showType = type;
            // Checks the drawer row that matches the mode; for example, RECENT checks row 2.
            listView.setItemChecked(showTypes.indexOf(type), true);

            // A new list fragment replaces the shown one on each mode change.
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, JobListFragment_.builder().setShowType(type).build())
                .commit();
        }
    }

    /**
     * Must run before setupListAndButtons, because that method's click handlers use drawerLayout.
     */
    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // A company-scoped screen gets no drawer toggle and no menu icon, and its drawer cannot be
        // swiped open.
        if (companyId != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            // The two zero arguments supply no string resources for the open and close
            // descriptions.
            drawerToggle = new ActionBarDrawerToggle(
                MainActivity.this,
                drawerLayout,
                true,
                R.drawable.ic_menu,
                0, 0
            ) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // Moves focus into the drawer list as soon as the drawer opens.
                    listView.requestFocus();
                }
            };
            if (companyId == null) {
                drawerToggle.setDrawerIndicatorEnabled(true);
            }
            drawerLayout.setDrawerListener(drawerToggle);
        }
    }

    private void setupListAndButtons() {

        // The backing list is empty. getCount, getItem and getView are overridden to read
        // showTypes instead, and ArrayAdapter's own getView fills in the row text from getItem.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.row_drawer_item, Collections.<String>emptyList()) {

            @Override
            public String getItem(int position) {
                return getTitle(position);
            }

            public String getTitle(int position) {
                return getString(showTypes.get(position).titleRes);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                JobListFragment.ShowType type = showTypes.get(position);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is
                // first sized to its intrinsic width and height.
                Drawable image = getResources().getDrawable(type.iconRes);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                view.setCompoundDrawables(image, null, null, null);
                return view;
            }

            @Override
            public int getCount() {
                return showTypes.size();
            }
        });

        listView.setOnItemClickListener(this);

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer before leaving, so it is shut when the user comes back.
                drawerLayout.closeDrawers();
                startActivity(new Intent(MainActivity.this, AboutActivity_.class));
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                FeedbackHelper.sendFeedback(MainActivity.this);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle icon in line with the drawer state restored during onCreate.
        if (drawerToggle != null) drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void goBack() {
        // Leaves the screen when there is no drawer, when the drawer is already open, or when it
        // is locked closed for a company. Otherwise the first back navigation opens the drawer.
        if (drawerLayout == null || drawerLayout.isDrawerOpen(Gravity.START) || drawerLayout.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            super.onBackPressed();
        else
            drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        // A plain back press first closes an open drawer and leaves the screen only when no drawer
        // is open.
        if (drawerLayout == null || !drawerLayout.isDrawerOpen(Gravity.START))
            super.onBackPressed();
        else
            drawerLayout.closeDrawers();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // drawerLayout is already set here, because setupToolbar runs before the list gets this
        // listener.
        drawerLayout.closeDrawers();
        JobListFragment.ShowType type = showTypes.get(position);
        showType(type);

        // Search mode skips both steps. Favorites and recent both run the cache check, and only
        // favorites goes on to sync.
        if (type != JobListFragment.ShowType.SEARCH) {
            checkCacheCleaner();
            syncFavoritesFor(type);
        }
    }

    private void syncFavoritesFor(JobListFragment.ShowType type) {
        if (type == JobListFragment.ShowType.FAVOR) {
            // Fires the favorites check with no listener, so its result is not observed here. It
            // then starts a separate sync through FavoritesSyncService.
            JobServicesBuilder.create().checkFavoriteVacancies().execute((RequestListener) null);
            FavoritesSyncService service = AppHelper.createInstance(FavoritesSyncService.class);
            service.startSync();
        }
    }

}
