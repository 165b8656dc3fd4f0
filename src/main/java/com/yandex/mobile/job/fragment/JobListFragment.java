/*
 * Shows one of three job lists (search results, favorites or recently viewed), chosen by the
 * showType argument. It reads rows from a local database through a cursor loader and feeds them to
 * a cursor adapter. On the search list, RoboSpice requests fetch and store jobs, and an empty
 * cursor on its own starts such a fetch. The refreshing flag ties the two paths together: while it
 * is set, hideLoading leaves the spinner running and an empty cursor does not start a second
 * fetch. Otto-subscribed methods handle page requests, network state and sign-in changes, and
 * shared preferences carry the saved query, filter changes and list position across screens and
 * restarts.
 */
package com.yandex.mobile.job.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.activity.CompanySearchableActivity;
import com.yandex.mobile.job.activity.JobDetailActivity_;
import com.yandex.mobile.job.activity.JobDetailActivity_$IntentBuilder_;
import com.yandex.mobile.job.activity.SearchableActivity;
import com.yandex.mobile.job.adapter.JobCursorAdapter;
import com.yandex.mobile.job.adapter.JobCursorAdapter.OnFavoriteClickListener;
import com.yandex.mobile.job.adapter.loader.FavorJobListCursorLoader;
import com.yandex.mobile.job.adapter.loader.JobListCursorLoader;
import com.yandex.mobile.job.adapter.loader.RecentJobListCursorLoader;
import com.yandex.mobile.job.event.AuthEvent.AuthSuccessEvent;
import com.yandex.mobile.job.event.LogoutEvent;
import com.yandex.mobile.job.event.NetworkStateChangedEvent;
import com.yandex.mobile.job.event.RequestMoreJobsEvent;
import com.yandex.mobile.job.model.Address;
import com.yandex.mobile.job.model.JobFilterHelper;
import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.network.response.SearchResponse;
import com.yandex.mobile.job.service.ErrorProcessService;
import com.yandex.mobile.job.service.JobServicesBuilder;
import com.yandex.mobile.job.settings.SettingsActivity;
import com.yandex.mobile.job.settings.SettingsActivity_;
import com.yandex.mobile.job.utils.AmHelper;
import com.yandex.mobile.job.utils.Analytic;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.ErrorHelper;
import com.yandex.mobile.job.utils.ErrorHelper$ErrorListener;
import com.yandex.mobile.job.utils.FeedbackHelper;
import com.yandex.mobile.job.utils.L;
import com.yandex.mobile.job.utils.MarketHelper;
import com.yandex.mobile.job.utils.RateUsShowHelper;
import com.yandex.mobile.job.utils.UserSession;
import com.yandex.mobile.job.utils.UserSession_;
import com.yandex.mobile.job.utils.Utils;
import com.yandex.mobile.job.widget.RateUsView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * AndroidAnnotations generates a subclass that injects the annotated views, preferences, beans and
 * arguments, so those fields stay null until its setup has run; initViews runs only after the
 * views are bound.
 */
@EFragment(R.layout.fragment_job_list)
public class JobListFragment extends BaseFragment implements LoaderCallbacks<Cursor>,
        OnRefreshListener, OnItemClickListener, OnFavoriteClickListener {

    /**
     * Read from the fragment arguments and must be set before the views are built, because the
     * switch statements in onCreateLoader and updateEmptyText throw on a null enum.
     */
    @FragmentArg
    public ShowType showType;

    @ViewById(R.id.swipe_to_refresh)
    SwipeRefreshLayout refreshLayout;

    @ViewById(android.R.id.list)
    ListView listView;

    @ViewById(R.id.empty_text)
    TextView emptyText;

    @ViewById(R.id.results_bar)
    View resultsBar;

    @ViewById(R.id.status_text)
    TextView statusText;

    @ViewById(R.id.count_text)
    TextView countText;

    /**
     * Injected by AndroidAnnotations, and also reassigned in onCreateOptionsMenu after the search
     * menu is inflated; it stays null on screens whose menu has no such item, which
     * updateFilterIcon checks.
     */
    @OptionsMenuItem(R.id.item_settings)
    MenuItem filterItem;

    @SystemService
    SearchManager searchManager;

    @Pref
    JobFilter_ filterPref;

    @Pref
    SystemPref_ systemPref;

    @Bean
    JobCursorAdapter adapter;

    /**
     * Saved and restored with the instance state, and mirrored in the userSearch preference by
     * saveSearch; it is only read when the host is not a SearchableActivity, see getSearchQuery.
     */
    @InstanceState
    String searchQuery;

    /**
     * Footer row appended to the list; it shows while a page loads and is hidden by hideLoading or
     * a TOP refresh state.
     */
    private View loadingFooter;
    /**
     * Looked up in the activity's layout, not the fragment's, and only on the favorites list; on
     * other lists it stays null.
     */
    private View loginBanner;

    /**
     * True until the first cursor arrives, so onLoadFinished restores the scroll position and
     * shows the login banner only once.
     */
    private boolean firstLoad = true;

    /**
     * Set while a full fetch is in flight; hideLoading then does nothing, and an empty cursor
     * returns without starting another fetch.
     */
    boolean refreshing = false;
    /**
     * Set by updateAllLoaded from the last search response; it stops loadMore and lets the scroll
     * listener show its toast.
     */
    boolean allLoaded = false;
    /**
     * Set by onActivityResult and consumed by the next onResume.
     */
    private boolean returnedFromSettings = false;

    @Bean
    RateUsShowHelper rateUsHelper;

    /**
     * Assigned only for the favorites list in initViews; onPrepareOptionsMenu and confirmLogout
     * use it there.
     */
    UserSession userSession;
    /**
     * Keeps the end-of-list toast to a single showing; fetchJobs clears it.
     */
    boolean loadMoreRequested = false;

    @AfterViews
    void initViews() {
        // Inflated without a parent because ListView attaches it itself as a footer; it must exist
        // before setRefreshState or hideLoading touch it.
        loadingFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_load_more_footer, null);
        refreshLayout.setColorSchemeResources(R.color.ya_blue);

        // Pull to refresh is wired only on the search list; on the other lists the layout is
        // disabled.
        if (showType == ShowType.SEARCH) {
            refreshLayout.setOnRefreshListener(this);

            int offset = AppHelper.getDimensionPixelSize(R.dimen.swipe_to_refresh_offset);
            refreshLayout.setProgressViewOffset(true, 0, offset);
        } else {
            refreshLayout.setEnabled(false);
        }

        // The empty view starts blank so no empty-list message flashes before the first cursor
        // arrives.
        updateEmptyText(false);
        listView.setEmptyView(emptyText);
        // The header and footer views are added before setAdapter, which older Android versions
        // require.
        listView.addFooterView(loadingFooter);
        listView.setFooterDividersEnabled(false);
        adapter.setFavoriteClickListener(this);
        adapter.setShowType(showType);

        listView.setOnItemClickListener(this);

        if (ShowType.SEARCH.equals(showType)) {
            // A company screen takes its query from its host; only the general search restores the
            // last submitted query.
            if (getCompanyId() == null) {
                searchQuery = systemPref.userSearch().get();
            }

            // Asks for the new-vacancy count at once; a positive reply shows the results bar.
            loadCount();

            // The flag is kept in preferences, so a filter reset reported by an earlier fetch is
            // announced again when the screen is rebuilt.
            if (systemPref.filtersResetByServer().get()) {
                showFilterResetToast();
            }
        } else if (ShowType.FAVOR.equals(showType)) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_favorites_list_header, listView, false);
            listView.addHeaderView(view);
            listView.setHeaderDividersEnabled(false);

            loginBanner = getActivity().findViewById(R.id.login_banner);
            userSession = UserSession_.getInstance_(getActivity());

            // Shown only when the session has no valid credentials.
            if (!userSession.hasValidCredentials()) {
                loginBanner.setVisibility(View.VISIBLE);
            } else {
                loginBanner.setVisibility(View.GONE);
            }
        }

        listView.setAdapter(adapter);

        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first 10, visible 5 and total 15 give 15 == 15, so the last row is on
                // screen; the total includes the footer.
                boolean scrolledToBottomAnyway = (firstVisibleItem + visibleItemCount == totalItemCount);
                // Leaves out a list whose first row is still visible, such as a short list that
                // fits on one screen.
                boolean scrollPerformed = firstVisibleItem != 0;

                // The toast fires once per fetch, because loadMoreRequested stays set until
                // fetchJobs clears it.
                if (scrolledToBottomAnyway &&
                        scrollPerformed &&
                        allLoaded &&
                        !loadMoreRequested) {
                    showLoadMoreError();
                    loadMoreRequested = true;
                }
            }
        });
        // refresh passes the same loader id to restartLoader, so a restart replaces this loader
        // and onCreateLoader reads the current query and company again.
        getLoaderManager().initLoader(1010, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fetch still running keeps its spinner, since hideLoading does nothing while refreshing
        // is set.
        hideLoading();
        setupActionBar();

        if (showType == ShowType.SEARCH) {
            // Shows any error left over from earlier requests each time the search list becomes
            // visible.
            updateErrorStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            returnedFromSettings = data != null && SettingsActivity.class.getSimpleName().equals(data.getStringExtra(SettingsActivity.PREVIOUS_SCREEN));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so one filter change triggers exactly one reload.
        if (filterPref.changed().get()) {
            filterPref.changed().put(false);
            Analytic.sendEvent("filter_Changed");

            onRefresh();
        }

        if (returnedFromSettings) {
            returnedFromSettings = false;

            // No toast while a refresh runs, because that fetch settles the flag again through
            // handleFilterReset or its failure path.
            if (systemPref.filtersResetByServer().get() && !refreshLayout.isRefreshing()) {
                showFilterResetToast();
            }
        }

        if (rateUsHelper.shouldShow()) {
            final FragmentActivity activity = getActivity();
            RateUsView.createRateDialog(activity, rateUsHelper.hasNeverShown(), new RateUsView.RatingResultListener() {

                // Lets onRemindLater tell a close after a rating from a close without one.
                private boolean ratingSubmitted = false;

                @Override
                public void onRatingSubmitted(int rating) {
                    ratingSubmitted = true;
                    rateUsHelper.recordShown();
                    rateUsHelper.disableShowing();

                    // A rating of 4 or more opens the app's store page; lower ratings only log an
                    // event.
                    if (rating >= 4) {
                        Analytic.sendEvent("rate_good_Sent");
                        MarketHelper.openAppPage(activity, "com.yandex.mobile.job");
                    } else {
                        Analytic.sendEvent("rate_bad_Sent");
                    }
                }

                @Override
                public void onFeedbackRequested() {
                    Analytic.sendEvent("rate_feedback_BTN_Pressed");
                    FeedbackHelper.sendFeedback(activity);
                }

                @Override
                public void onRemindLater(boolean checked) {
                    // Records a showing only when no rating was given, because onRatingSubmitted
                    // has already recorded it and turned showing off.
                    if (!ratingSubmitted) {
                        rateUsHelper.recordShown();
                        Analytic.sendEvent("rate_close_BTN_Pressed");
                    }

                }
            }).show();
        }
    }

    /**
     * Clears the cached jobs and then, whether that succeeds or fails, refreshes the count on the
     * search list and restarts the loader with the current query. It downloads nothing itself: if
     * the new cursor is empty, onLoadFinished starts fetchJobs.
     */
    public void refresh() {
        requestJobs(new BaseFragment.FragmentRequestListener(this) {

            @Override
            public void onRequestFailed(SpiceException spiceException) {
                // A failed clear is treated like a success so the list still reloads.
                onRequestSucceeded(null);
            }

            @Override
            public void onRequestSucceeded(Object o) {
                if (showType == ShowType.SEARCH) {
                    loadCount();
                }

                getLoaderManager().restartLoader(1010, null, JobListFragment.this);
            }
        });
    }

    /**
     * Requests the number of new vacancies for the current query and company and shows it in the
     * results bar.
     */
    private void loadCount() {
        JobServicesBuilder.create().countNewVacancies(getSearchQuery(), getCompanyId()).execute(
                new BaseFragment.FragmentRequestListener(JobListFragment.this) {

                    @Override
                    public void onRequestSucceeded(Object content) {
                        showCount((Integer) content);
                    }

                    private void showCount(Integer count) {
                        // A null or zero count leaves the bar as it was; nothing here hides it,
                        // that is done by setRefreshState(TOP). Example: sort 0 and count 3 shows
                        // the plural form chosen for 3.
                        if (count != null && count > 0) {
                            resultsBar.setVisibility(View.VISIBLE);
                            // With sort 1 a fixed message replaces the counted one.
                            if (filterPref.sort().get() == 1) {
                                countText.setText(R.string.new_vacancies_by_city);
                            } else {
                                countText.setText(AppHelper.getQuantityString(R.plurals.new_vacancies, count));
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing unless hosted by an ActionBarActivity. The general search screen gets a search
     * view in the action bar, while a company screen shows the company name with an up arrow.
     */
    private void setupActionBar() {
        if (getActivity() instanceof ActionBarActivity) {

            updateFilterIcon();

            ActionBarActivity activity = (ActionBarActivity) getActivity();
            ActionBar actionBar = activity.getSupportActionBar();

            if (actionBar != null) {
                // Every screen first gets the title of its show type; a company screen then
                // overwrites it with the company name below.
                setActionBarTitle(actionBar);

                if (showType == ShowType.SEARCH && getCompanyId() == null) {
                    actionBar.setDisplayShowCustomEnabled(true);

                    //search view
                    View customSearchView = LayoutInflater.from(getActivity()).
                            inflate(R.layout.view_search_action_bar, null, false);
                    final SearchView searchView = (SearchView) customSearchView.findViewById(R.id.search_view);
                    searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
                    searchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchView.setIconified(false);
                        }
                    });

                    searchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Losing focus puts back the query in use, so text that was typed but
                            // never submitted is discarded.
                            if (!hasFocus) {
                                searchView.setQuery(getSearchQuery(), false);
                            }
                        }
                    });

                    searchView.setOnQueryTextListener(new OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextChange(String newText) {
                            //on each letter
                            return false;
                        }

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            //after keyboard submit
                            if (TextUtils.isEmpty(query) || TextUtils.getTrimmedLength(query) == 0) {
                                query = null;
                            }

                            saveSearch(query);
                            // saveSearch must run first, because refresh and the restarted loader
                            // read the query through getSearchQuery.
                            refresh();

                            // Returning true marks the submit as handled, so the SearchView does
                            // not also fire its default search action.
                            return true;
                        }
                    });
                    String query = getSearchQuery();
                    if (query != null) {
                        searchView.setQuery(query, false);
                    }
                    actionBar.setCustomView(customSearchView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.LEFT));
                } else {
                    // Other screens drop the custom view and clear its focus.
                    actionBar.setDisplayShowCustomEnabled(false);

                    View custom = actionBar.getCustomView();
                    if (custom != null) {
                        custom.clearFocus();
                    }

                    if (getCompanyId() != null) {
                        actionBar.setTitle(getCompanyName());
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * The field and the preference take the same value, null included; initViews reads the
     * preference back on the general search screen.
     */
    private void saveSearch(String query) {
        searchQuery = query;
        systemPref.userSearch().put(searchQuery);
        Analytic.sendEvent("search_BTN_Pressed");
    }

    protected void setActionBarTitle(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setTitle(showType.titleRes);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the general search screen gets the filter menu and only the favorites list gets the
        // account menu; the other screens add nothing.
        if (showType == ShowType.SEARCH && getCompanyId() == null) {
            inflater.inflate(R.menu.menu_default, menu);

            filterItem = menu.findItem(R.id.item_settings);
            updateFilterIcon();
        } else if (showType == ShowType.FAVOR) {
            inflater.inflate(R.menu.menu_favorites, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (ShowType.FAVOR.equals(showType)) {
            // Only one account item stays: sign-in when signed out, logout when signed in. The
            // auth event handlers call invalidateOptionsMenu so this runs again.
            if (userSession.hasValidCredentials()) {
                menu.removeItem(R.id.action_manager);
            } else {
                menu.removeItem(R.id.action_logout);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The filled icon marks filters that differ from the defaults; setupActionBar calls this on
     * every onStart, so the icon is current after a return from settings.
     */
    private void updateFilterIcon() {
        if (filterItem != null) {
            if (filterItem == null || filterPref == null || JobFilterHelper.isDefault(filterPref)) {
                filterItem.setIcon(R.drawable.selector_filter_icon);
            } else {
                filterItem.setIcon(R.drawable.selector_filter_filled_icon);
            }
        }
    }

    @OptionsItem(R.id.item_settings)
    public void openSettings() {
        // Started for a result so that onActivityResult can recognise a return from settings.
        startActivityForResult(new Intent(getActivity(), SettingsActivity_.class), 0);
    }

    @OptionsItem(R.id.action_manager)
    public void openAm() {
        AmHelper.startAddAccount(getActivity());
    }

    @OptionsItem(R.id.action_logout)
    public void confirmLogout() {
        // The message names the current account; only the positive button logs out.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.logout_title)
                .setMessage(getString(R.string.logout_message, userSession.getAccountName()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        userSession.logout();
                    }
                }).show();
    }


    @Subscribe
    public void onRequestMoreJobs(RequestMoreJobsEvent event) {
        // A plain next-page request; reload is true only for a retry from the error dialog.
        loadMore(false);
    }

    @Subscribe
    public void onNetworkRestored(NetworkStateChangedEvent event) {
        if (showType == ShowType.SEARCH) {
            updateErrorStatus();
        }
    }

    /**
     * Only one message shows at a time: a network error wins over a general error, and a general
     * error wins over an SSL error.
     */
    private void updateErrorStatus() {
        ErrorProcessService errorProcessService = ErrorProcessService.getInstance();
        if (errorProcessService.hasNetworkError()) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.no_connection_access);
        } else if (errorProcessService.hasGeneralError()) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.general_error);
        } else if (errorProcessService.hasSslError()) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.ssl_error);
        } else {
            statusText.setVisibility(View.GONE);
        }
    }

    @Override
    @Click(R.id.add_new_jobs)
    public void onRefresh() {
        if (showType == ShowType.SEARCH) {
            this.refreshing = true;
            requestJobs(new FragmentRequestListener(JobListFragment.this) {

                @Override
                public void onRequestFailed(SpiceException spiceException) {
                    // RoboSpice cancels on a thread of its own, so the cancel in requestJobs can
                    // catch this very request; once it has, the request is queued again.
                    if (spiceException instanceof RequestCancelledException) {
                        JobServicesBuilder.create().clearCache().execute(this);
                        return;
                    }
                    hideLoading();
                }

                @Override
                public void onRequestSucceeded(Object o) {
                    fetchJobs();
                }
            });

            // Shows the top spinner and hides the footer, results bar and empty text at once,
            // before any reply arrives.
            setRefreshState(RefreshType.TOP);
        }
    }

    /**
     * The "N new" bar reloads the list from the first page.
     */
    void onRefreshClick() {
        onRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (showType == ShowType.SEARCH && getCompanyId() == null) {
            int position = listView.getFirstVisiblePosition();

            // Example: a first visible row of 5 is stored as 6, and row 0 is stored as 0;
            // onLoadFinished hands the value to setSelection once.
            systemPref.listPosition().put(position == 0 ? 0 : position + 1);
        }
    }

    /**
     * Cancels every pending request of the spice manager, page loads and counts included, then
     * clears the cache and reports to the listener.
     */
    public void requestJobs(RequestListener listener) {
        spiceManager.cancelAllRequests();

        JobServicesBuilder.create().clearCache().execute(listener);
    }

    private void loadMore(final boolean reload) {
        // Pages are only loaded on the search list and only while the last response has not
        // reported that everything is loaded.
        if (showType == ShowType.SEARCH && !allLoaded) {
            loadingFooter.setVisibility(View.VISIBLE);

            JobServicesBuilder builder = JobServicesBuilder.create().loadNextJobs(getSearchQuery(), getCompanyId(), reload);
            // The tag lets this page's stored reply be removed once it has been handled.
            final String requestTag = builder.getRequestTag();

            builder.execute(new BaseFragment.FragmentRequestListener(this) {

                @Override
                public void onRequestFailed(SpiceException spiceException) {
                    // The failed page's cache entry is dropped so that a retry asks the server
                    // again.
                    spiceManager.removeDataFromCache(SearchResponse.class, requestTag);

                    // The first button only hides the loading footer; the second retries the page
                    // with reload set.
                    ErrorProcessService.showErrorDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            hideLoading();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            loadMore(true);
                        }
                    });
                }

                @Override
                public void onRequestSucceeded(Object o) {
                    handleSearchResponse((SearchResponse) o);
                }

                private void handleSearchResponse(final SearchResponse response) {
                    // allLoaded is updated first so that the scroll listener and the next loadMore
                    // see the new state.
                    updateAllLoaded(response);

                    ErrorProcessService.resetErrors();
                    hideLoading();

                    spiceManager.removeDataFromCache(SearchResponse.class, requestTag);
                }
            });
        }
    }

    /**
     * Downloads and stores the first page for the current query and company. This method only
     * settles flags and loading state and does not touch the adapter's rows directly, and
     * refreshing stays set for its whole run.
     */
    final void fetchJobs() {
        refreshing = true;
        // Clearing this lets the end-of-list toast show once more for the new results.
        loadMoreRequested = false;

        JobServicesBuilder builder = JobServicesBuilder.create().loadAndSaveJobs(getSearchQuery(), getCompanyId());
        final String requestTag = builder.getRequestTag();
        builder.execute(new FragmentRequestListener(this) {

                    @Override
                    public void onRequestFailed(final SpiceException spiceException) {
                        if (spiceException instanceof NetworkException) {
                            // Only network failures get a dialog. OK shows the backend error as
                            // the empty text, and Repeat shows the top spinner and runs fetchJobs
                            // again.
                            ErrorProcessService.processError(getActivity(), (NetworkException) spiceException, new ErrorHelper$ErrorListener() {
                                @Override
                                public void onOkClicked() {
                                    setEmptyText(true, R.string.error_backend);
                                }

                                @Override
                                public void onRepeatClicked() {
                                    setRefreshState(RefreshType.TOP);
                                    fetchJobs();
                                }
                            });
                        }

                        // These steps run as soon as the request fails, before the dialog is
                        // answered, so the spinner stops and the filter reset flag is cleared.
                        refreshing = false;
                        systemPref.filtersResetByServer().put(false);
                        hideLoading();
                    }

                    @Override
                    public void onRequestSucceeded(final Object o) {
                        handleResponse((SearchResponse) o);
                    }

                    private void handleResponse(final SearchResponse response) {
                        // As for a page: a cached reply would answer the next fetch for a minute,
                        // saving nothing, with the filters of before.
                        spiceManager.removeDataFromCache(SearchResponse.class, requestTag);
                        // updateAllLoaded must run before handleFilterReset, which reads
                        // allLoaded.
                        updateAllLoaded(response);
                        handleFilterReset(response);

                        ErrorProcessService.resetErrors();
                        // As for a page, the stored reply is dropped: it brings no rows back, so a
                        // fetch of the same search served from it would leave the list empty.
                        spiceManager.removeDataFromCache(SearchResponse.class, requestTag);

                        // Cleared before hideLoading so that call really hides the spinner and
                        // footer.
                        refreshing = false;

                        hideLoading();
                        // The rows of this fetch may have shown while the last result set was
                        // all loaded, so the end of the list asks for the next page again.
                        adapter.notifyDataSetChanged();

                        // The empty message shows only when the server reported everything loaded
                        // and the adapter holds no rows.
                        if (allLoaded && adapter.isEmpty()) {
                            updateEmptyText(true);
                        }
                    }
                }
        );
    }

    /**
     * Picks the empty message for the list type, or clears it; the empty view stays attached, so
     * clearing blanks its text rather than hiding it.
     */
    private void updateEmptyText(boolean show) {
        if (show) {
            switch (showType) {
                case SEARCH:
                    setEmptyText(true, R.string.no_job_search);
                    break;
                case FAVOR:
                    setEmptyText(true, R.string.no_job_favourites);
                    break;
                case RECENT:
                    setEmptyText(true, R.string.no_job_recent);
                    break;
            }
        } else {
            setEmptyText(false, 0);
        }
    }

    private void setEmptyText(boolean show, @StringRes int textResId) {
        if (show) {
            emptyText.setText(textResId);
        } else {
            emptyText.setText("");
        }
    }

    /**
     * A response without meta leaves the flag unchanged. Example: noFilters true with allLoaded
     * false sets the flag and shows the toast, while noFilters true with allLoaded true clears it.
     */
    private void handleFilterReset(SearchResponse response) {
        if (response != null && response.meta() != null) {
            if (response.meta().noFilters && !allLoaded) {
                systemPref.filtersResetByServer().put(true);
                showFilterResetToast();
            } else {
                systemPref.filtersResetByServer().put(false);
            }
        }
    }

    private void showFilterResetToast() {
        // Company screens never show this toast.
        if (getCompanyId() == null) {
            AppHelper.showToastRes(R.string.filters_reset_by_server);
        }
    }

    /**
     * Example: vacancies with meta.done false gives false, and vacancies with no meta also gives
     * false; a null response, null vacancies or meta.done true gives true.
     */
    private void updateAllLoaded(SearchResponse response) {
        if (response == null
                || response.vacancies() == null
                || (response.meta() != null && response.meta().done)) {
            allLoaded = true;
        } else {
            allLoaded = false;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader loader;
        // Favorites and recent each have their own loader. Search falls to the default job list
        // loader, built without arguments when neither a query nor a company is set.
        switch (showType) {
            case FAVOR:
                loader = new FavorJobListCursorLoader(getActivity());
                break;
            case RECENT:
                loader = new RecentJobListCursorLoader(getActivity());
                break;
            default:
                loader = (getCompanyId() == null && getSearchQuery() == null)
                        ? new JobListCursorLoader(getActivity())
                        : new JobListCursorLoader(getActivity(), getSearchQuery(), getCompanyId());
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            L.logTagged("#load", "size = " + cursor.getCount());
        }

        // The old value is kept so the one-time steps below still run after the flag is cleared.
        boolean wasFirstLoad = firstLoad;
        firstLoad = false;

        adapter.changeCursor(cursor);

        // An empty search list starts a fetch unless one is already in flight; the other lists
        // just show their empty message.
        if (cursor.getCount() == 0) {
            if (showType == ShowType.SEARCH) {
                if (refreshing) {
                    return;
                }

                fetchJobs();
                setRefreshState(RefreshType.TOP);
            } else {
                hideLoading();
                updateEmptyText(true);
            }

            // The banner is hidden whenever the favorites list comes back empty.
            if (loginBanner != null && ShowType.FAVOR.equals(showType)) {
                loginBanner.setVisibility(View.GONE);
            }
        } else {
            // The saved position is applied once and then reset to 0, so later reloads keep the
            // user's place.
            if (wasFirstLoad && showType == ShowType.SEARCH && getCompanyId() == null) {
                int position = systemPref.listPosition().get();
                if (position > 0) {
                    listView.setSelection(position);

                    systemPref.listPosition().put(0);
                }
            }

            // Shows the banner on the first non-empty favorites load when the user is signed out.
            if (ShowType.FAVOR.equals(showType)
                    && wasFirstLoad
                    && userSession != null
                    && !userSession.hasValidCredentials()) {
                loginBanner.setVisibility(View.VISIBLE);
            }

            hideLoading();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so it no longer points at the one the loader released.
        adapter.changeCursor(null);
        hideLoading();
    }

    /**
     * TOP shows the pull-to-refresh spinner and hides the footer, results bar and empty text;
     * FOOTER swaps the spinner for the footer.
     */
    protected void setRefreshState(RefreshType refreshType) {
        switch (refreshType) {
            case TOP:
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
                loadingFooter.setVisibility(View.GONE);

                resultsBar.setVisibility(View.GONE);

                updateEmptyText(false);
                break;
            case FOOTER:
                refreshLayout.setRefreshing(false);
                loadingFooter.setVisibility(View.VISIBLE);
                break;
        }
    }

    protected void hideLoading() {
        // Leaves both indicators alone while refreshing is set, so callbacks during a fetch do not
        // stop the spinner early.
        if (!refreshing) {
            refreshLayout.setRefreshing(false);
            loadingFooter.setVisibility(View.GONE);
        }
    }

    protected String getSearchQuery() {
        // A SearchableActivity host supplies the query; otherwise the saved field is used, and
        // null means no query.
        return (getActivity() instanceof SearchableActivity) ? ((SearchableActivity) getActivity()).getQuery() : searchQuery;
    }

    protected Long getCompanyId() {
        // Null unless hosted by a CompanySearchableActivity. Null marks the general search screen,
        // which alone gets the search view, the filter menu and the saved position.
        return (getActivity() instanceof CompanySearchableActivity) ? ((CompanySearchableActivity) getActivity()).getId() : null;
    }

    protected String getCompanyName() {
        return (getActivity() instanceof CompanySearchableActivity) ? ((CompanySearchableActivity) getActivity()).getName() : null;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
        // Opens the job detail screen with the job id and title. It also passes the company id
        // when present, the first metro station of the first address, and that address's district
        // id when positive.
        try {
            // Reads through listView.getAdapter(), which wraps the adapter together with the
            // header and footer views, so the position counts those rows too.
            final Cursor cursor = (Cursor) listView.getAdapter().getItem(position);
            final JobPreview jobPreview = cupboard().withCursor(cursor).get(JobPreview.class);

            JobDetailActivity_$IntentBuilder_ builder = JobDetailActivity_.createIntentBuilder(JobListFragment.this)
                    .jobId(jobPreview.id).jobTitle(jobPreview.title);

            if (jobPreview.company != null) {
                builder.companyId(jobPreview.company.id);
            }

            if (!Utils.isEmpty(jobPreview.addresses)) {
                final Address address = jobPreview.addresses.get(0);

                if (!Utils.isEmpty(address.metro)) {
                    builder.snippetMetroId(address.metro.get(0).intValue());
                }

                if (address.districtId > 0) {
                    builder.snippetDistrictId(address.districtId);
                }
            }
            builder.start();
        } catch (final Exception e) {
            // Any failure is reported with the clicked position and list size instead of crashing.
            YandexMetrica.reportError("On item click : " + position + ":" + listView.getCount() + ";\n" + e.getMessage(), e);
        }
    }

    @Override
    public void onFavoriteClick(final String jobId, final boolean favorite) {
        // On the favorites list a change must be confirmed in a dialog before it is sent.
        // Elsewhere it is sent at once, with a toast that matches the new state; no listener is
        // passed, so the result is not followed here.
        if (ShowType.FAVOR.equals(showType)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(R.string.confirm_remove_from_favorites);

            builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    JobServicesBuilder.create().setFavorite(jobId, favorite).execute((RequestListener) null);
                }
            });
            builder.setNegativeButton(R.string.cancel_remove, null);

            ErrorHelper.showDialogSafely(builder.create());
        } else {
            JobServicesBuilder.create().setFavorite(jobId, favorite).execute((RequestListener) null);

            if (favorite) {
                AppHelper.showShortToast(R.string.vacancy_saved);
            } else {
                AppHelper.showShortToast(R.string.vacancy_removed_from_favorites);
            }
        }
    }

    @Subscribe
    public void onAuthSuccess(final AuthSuccessEvent response) {
        // Hides the banner and rebuilds the menu, which runs onPrepareOptionsMenu to swap the
        // account items.
        if (ShowType.FAVOR.equals(showType)) {
            loginBanner.setVisibility(View.GONE);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Subscribe
    public void onLoggedOut(final LogoutEvent response) {
        // Shows the banner again and rebuilds the menu so the sign-in item replaces logout.
        if (ShowType.FAVOR.equals(showType)) {
            loginBanner.setVisibility(View.VISIBLE);
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Called by the scroll listener when the end of the list is reached with everything loaded.
     */
    final void showLoadMoreError() {
        AppHelper.showToastWithDuration(R.string.turn_on_wifi, Toast.LENGTH_SHORT);
    }

    /**
     * Where setRefreshState shows progress: the top spinner or the list footer.
     */
    enum RefreshType {
        TOP,
        FOOTER,
    }

    /**
     * titleRes supplies the action bar title through setActionBarTitle; iconRes is exposed for
     * callers.
     */
    public enum ShowType {
        SEARCH(R.string.job_list_title, R.drawable.ic_tab_search_normal),
        FAVOR(R.string.favourites_list_title, R.drawable.ic_tab_favorites_normal),
        RECENT(R.string.recent_list_title, R.drawable.ic_tab_recent_normal);

        public final int titleRes;
        public final int iconRes;

        ShowType(@StringRes final int titleRes, @DrawableRes int iconRes) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
    }
}
