/*
 * Lets the user pick a region from a searchable list and writes the choice to the job filter
 * preferences. onCreate reads the stored id into selectedIds before any view exists. initialize
 * then builds the adapter around that same set and runs the first search. Every change to the text
 * restarts one loader, and onLoadFinished turns the cursor into Region objects for the adapter. A
 * click replaces the selection, saves the id and name, clears metro and district if the region
 * changed, reports the key to the calling activity and closes the screen. Subclasses hook in
 * through loadPreferences, createLoader, onRegionsLoaded, getAdapter and savePreferences.
 */
package com.yandex.mobile.job.settings;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.adapter.SearchPreferencesAdapter;
import com.yandex.mobile.job.adapter.loader.RegionCursorLoader;
import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.settings.widget.EntityPreference;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * Picks one city for the preference prefName from the local Region table, filtered by the text
 * typed in the search view. The id is stored as a long under prefName and the name under
 * EntityPreference.getNamesKey(prefName). Subclasses change what is listed and how it is kept.
 */
@EFragment(R.layout.fragment_search_preference)
public class SearchPreferenceFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Bundle key that carries the search text from search to onCreateLoader.
     */
    static final String ARG_QUERY = "query";

    /**
     * Preference key that the picked id is stored under; it is injected from the fragment
     * arguments before onCreate runs.
     */
    @FragmentArg("prefName")
    String prefName;

    @FragmentArg("dependency")
    String dependency;

    @Pref
    JobFilter_ filterPrefs;

    @ViewById(R.id.list)
    ListView listView;

    @ViewById(R.id.searchView)
    SearchView searchView;

    /**
     * The SharedPreferences behind filterPrefs; onCreate sets it, so it is null until then.
     */
    SharedPreferences preferences;

    /**
     * Ids kept as strings and shared by reference with the adapter: onItemClick edits this set in
     * place and then only notifies the adapter.
     */
    private Set<String> selectedIds;
    private SearchPreferencesAdapter adapter;
    /**
     * Last searched text, kept so initialize can run it again when the view is recreated; it is
     * null before the first search.
     */
    private String query;
    /**
     * Set only by onItemClick and read by savePreferences, so savePreferences must not run before
     * a click.
     */
    private Region selectedRegion;

    public SearchPreferenceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadPreferences, which reads from it.
        preferences = filterPrefs.getSharedPreferences();
        loadPreferences(prefName);
    }

    @AfterViews
    void initialize() {
        adapter = createResultsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                search(text);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                search(text);
                return true;
            }
        });
        // Starts the first load; when query is still null, search turns it into an empty
        // ARG_QUERY.
        search(query);
    }

    private void search(String text) {
        query = text;
        Bundle args = new Bundle();
        // A null text becomes "", so onCreateLoader always reads a non-null string.
        args.putString(ARG_QUERY, text == null ? "" : text);
        loadResults(args);
    }

    protected void loadPreferences(String prefName) {
        Set<String> ids = new HashSet<>();
        // Only an existing key counts, so an unset preference gives an empty set rather than the
        // id 0.
        if (preferences.contains(prefName)) {
            ids.add(String.valueOf(preferences.getLong(prefName, 0)));
        }
        setSelectedIds(ids);
    }

    public void setSelectedIds(Set<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public Set<String> getSelectedIds() {
        return selectedIds;
    }

    protected SearchPreferencesAdapter createResultsAdapter() {
        SearchPreferencesAdapter adapter = new SearchPreferencesAdapter(getActivity(), R.layout.view_search_preference_item);
        adapter.setSelectedIds(getSelectedIds());
        return adapter;
    }

    /**
     * Cities whose name contains the typed text.
     */
    protected Loader<Cursor> createLoader(String args) {
        return new RegionCursorLoader(getActivity(), args);
    }

    protected void loadResults(Bundle args) {
        // Restarting under one fixed id drops the loader for the previous text, so only results
        // for the latest query reach onLoadFinished.
        getLoaderManager().restartLoader(2020, args, this);
    }

    protected void onRegionsLoaded(List<Region> regions) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createLoader(args.getString(ARG_QUERY));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The loader owns the cursor: it is read from the start and left open.
        cursor.moveToPosition(-1);
        List<Region> regions = cupboard().withCursor(cursor).list(Region.class);
        onRegionsLoaded(regions);
        // Regions reach the adapter after onRegionsLoaded, so a subclass sees the list before it
        // is shown.
        adapter.setRegions(regions);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * What the list shows; positions from onItemClick index into it.
     */
    protected ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    protected SearchPreferencesAdapter getSelectedAdapter() {
        return adapter;
    }

    protected boolean hasQuery() {
        return !TextUtils.isEmpty(query);
    }

    /**
     * Picking a city saves it and leaves the screen the way the back key does.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is looked up through getAdapter, which a subclass may override.
        selectedRegion = (Region) getAdapter().getItem(position);
        Set<String> ids = getSelectedIds();
        // Clearing first keeps at most one id in the set, which is the single-choice rule of this
        // picker.
        ids.clear();
        ids.add(String.valueOf(selectedRegion.id));
        getSelectedAdapter().notifyDataSetChanged();

        // Order matters: the value is saved and the result is set before onBackPressed finishes
        // the screen.
        savePreferences();
        returnResult();
        getActivity().onBackPressed();
    }

    /**
     * Metro stations and districts belong to the old city, so a new city clears them.
     */
    protected void savePreferences() {
        // Compared before the write. An unset key reads as 0, so the first pick of any nonzero id
        // counts as a change.
        boolean changed = preferences.getLong(prefName, 0) != selectedRegion.id;
        preferences.edit()
                .putLong(prefName, selectedRegion.id)
                .putString(EntityPreference.getNamesKey(prefName), selectedRegion.name)
                .commit();
        if (changed) {
            filterPrefs.edit()
                    .metro().remove()
                    .metroName().remove()
                    .district().remove()
                    .districtName().remove()
                    .changed().put(true)
                    .apply();
        }
    }

    /**
     * Tells the SettingsActivity that opened this picker which preference changed.
     */
    protected void returnResult() {
        getActivity().setResult(Activity.RESULT_OK,
                new Intent().putExtra(SettingsActivity.EXTRA_PREF_NAME, prefName));
    }
}
