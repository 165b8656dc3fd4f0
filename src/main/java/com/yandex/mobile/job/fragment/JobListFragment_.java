/*
 * Concrete JobListFragment that injects preferences, the bus, the adapter and helpers, binds
 * layout views, forwards bus events and keeps the search query across recreation. initState runs
 * in onCreate before super.onCreate. Once the view exists, onViewCreated notifies onViewChanged,
 * which finds the child views, attaches the count-text click and then calls initViews. Instances
 * come from builder(), whose setShowType stores the mode under the "type" argument that
 * setupActionBar reads back.
 */
package com.yandex.mobile.job.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.adapter.JobCursorAdapter_;
import com.yandex.mobile.job.event.AuthEvent.AuthSuccessEvent;
import com.yandex.mobile.job.event.LogoutEvent;
import com.yandex.mobile.job.event.NetworkStateChangedEvent;
import com.yandex.mobile.job.event.RequestMoreJobsEvent;
import com.yandex.mobile.job.fragment.JobListFragment.ShowType;
import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.service.OttoBus_;
import com.yandex.mobile.job.utils.RateUsShowHelper_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JobListFragment_
        extends JobListFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Injection runs before super.onCreate, so the superclass's onCreate already sees the
        // injected fields.
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, fragment_job_list is inflated without being
        // attached; the container only provides layout params.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_job_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void initState(Bundle savedInstanceState) {
        filterPref = new JobFilter_(getActivity());
        systemPref = new SystemPref_(getActivity());
        // Registers on the notifier that onCreate has just swapped in, which is this fragment's
        // viewNotifier, so onViewChanged fires when onViewCreated notifies.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setupActionBar();
        searchManager = ((SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE));
        ottoBus = OttoBus_.getInstance_(getActivity());
        adapter = JobCursorAdapter_.getInstance_(getActivity());
        rateUsHelper = RateUsShowHelper_.getInstance_(getActivity());
        setHasOptionsMenu(true);
        // Reads the query that onSaveInstanceState stored under "search"; on a fresh start
        // searchQuery is left unchanged.
        restoreSearch(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null while rootView is missing or when an id is absent from the
        // layout; countText gets its click listener only when it was found.
        countText = ((TextView) hasViews.findViewById(R.id.count_text));
        resultsBar = hasViews.findViewById(R.id.count_text_block);
        statusText = ((TextView) hasViews.findViewById(R.id.status_text));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_container));
        listView = ((ListView) hasViews.findViewById(R.id.list_view));
        emptyText = ((TextView) hasViews.findViewById(R.id.empty_text));
        if (countText != null) {
            countText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JobListFragment_.this.onRefreshClick();
                }
            });
        }
        // initViews runs last, so it sees every view field assigned above.
        initViews();
    }

    private void setupActionBar() {
        final Bundle arguments = getArguments();
        // With no arguments or no "type" key, showType is left unchanged.
        if (arguments == null || !arguments.containsKey("type")) {
            return;
        }

        showType = (ShowType) arguments.getSerializable("type");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Assigned before super.onCreateOptionsMenu runs, so superclass code in that call already
        // sees filterItem.
        filterItem = menu.findItem(R.id.action_filter);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the three handled ids to consume the click; any other id goes to the
        // superclass.
        int id = item.getItemId();
        if (id == R.id.action_filter) {
            openSettings();
        } else if (id == R.id.action_manager) {
            openAm();
        } else if (id == R.id.action_logout) {
            confirmLogout();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    @Subscribe
    public void onLoggedOut(LogoutEvent event) {
        super.onLoggedOut(event);
    }

    @Override
    @Subscribe
    public void onAuthSuccess(AuthSuccessEvent event) {
        super.onAuthSuccess(event);
    }

    @Override
    @Subscribe
    public void onNetworkRestored(NetworkStateChangedEvent event) {
        super.onNetworkRestored(event);
    }

    @Override
    @Subscribe
    public void onRequestMoreJobs(RequestMoreJobsEvent event) {
        super.onRequestMoreJobs(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "search", the same key restoreSearch reads when the fragment is recreated.
        outState.putString("search", searchQuery);
    }

    private void restoreSearch(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("search");
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, JobListFragment> {


        @Override
        public JobListFragment build() {
            JobListFragment_ fragment_ = new JobListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored as a Serializable under "type", the key setupActionBar reads in initState.
         */
        public FragmentBuilder_ setShowType(ShowType showType) {
            args.putSerializable("type", showType);
            return this;
        }
    }

}
