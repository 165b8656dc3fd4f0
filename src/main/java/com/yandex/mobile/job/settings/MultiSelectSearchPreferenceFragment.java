/*
 * Search screen for choosing several regions of one type, metro stations or districts, for a
 * single filter preference. Selected ids are stored as a string set under prefName. Their display
 * names, collected in selectedNames, are saved joined under a companion key. onRegionsLoaded fills
 * selectedNames once from the first loaded list. After that, each click toggles an item's id and
 * name, updates the selected-items adapter when no query is active, and saves at once.
 */
package com.yandex.mobile.job.settings;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.adapter.SearchPreferencesAdapter;
import com.yandex.mobile.job.adapter.loader.TypedCursorLoader;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.Region$Type;
import com.yandex.mobile.job.settings.widget.EntityPreference;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.EFragment;
import org.apache.commons.lang3.StringUtils;

@EFragment(R.layout.fragment_multi_select_search)
public class MultiSelectSearchPreferenceFragment extends SearchPreferenceFragment {

    /**
     * Maps region id to name for the selected items. It stays null until the first onRegionsLoaded
     * call, and onItemClick relies on it being filled.
     */
    private HashMap<Long, String> selectedNames;

    public MultiSelectSearchPreferenceFragment() {
    }

    @Override
    protected void loadPreferences(String prefName) {
        // Copied into a new HashSet so later add and remove calls change this copy, not the set
        // read from SharedPreferences. A missing key gives an empty selection.
        setSelectedIds(new HashSet<String>(preferences.getStringSet(prefName, Collections.<String> emptySet())));
    }

    @Override
    protected SearchPreferencesAdapter createResultsAdapter() {
        SearchPreferencesAdapter adapter = new SearchPreferencesAdapter(
                getActivity(), R.layout.view_search_preference_item);
        adapter.setSelectedIds(getSelectedIds());
        adapter.setSectioned(true);
        return adapter;
    }

    @Override
    protected Loader<Cursor> createLoader(String args) {
        // "metro" maps to type M and "district" to type D; any other prefName falls back to the
        // parent's loader.
        switch (prefName) {
            case "metro":
            case "district": {
                Region$Type type = Region$Type.D;
                if ("metro".equals(prefName)) {
                    type = Region$Type.M;
                }
                // With a dependency key, the loader is also given the long stored under that key,
                // or 0 if none is stored.
                return dependency == null ?
                        new TypedCursorLoader(getActivity(), type, args) :
                        new TypedCursorLoader(getActivity(), type, args,
                                preferences.getLong(dependency, 0));
            }

            default: {
                return super.createLoader(args);
            }
        }
    }

    @Override
    protected void onRegionsLoaded(List<Region> regions) {
        // Only the first load builds the name map. Later loads leave it alone, so from then on
        // only clicks change it.
        if (selectedNames == null) {
            selectedNames = new HashMap<>();
            Set<String> selectedIds = getSelectedIds();
            if (selectedIds.size() != 0) {
                for (Region region : regions) {
                    if (selectedIds.contains(String.valueOf(region.id))) {
                        selectedNames.put(region.id, region.name);

                        // Stops scanning once every selected id has a name. For example, with 2
                        // selected ids found among the first 10 of 500 regions, the loop ends
                        // after the 10th.
                        if (selectedIds.size() == selectedNames.size()) {
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void loadResults(Bundle args) {
        // restartLoader drops any previous loader with this id, so each new argument bundle starts
        // a fresh load.
        getLoaderManager().restartLoader(2021, args, this);
    }

    @Override
    protected void savePreferences() {
        // Also sets "changed" to true. commit writes synchronously.
        preferences.edit().
                putStringSet(prefName, getSelectedIds()).
                putString(EntityPreference.getNamesKey(prefName), joinSelectedNames()).
                putBoolean("changed", true).commit();
    }

    private String joinSelectedNames() {
        // Names are joined in HashMap iteration order, for example "Name A, Name B", and that
        // order is not guaranteed.
        return StringUtils.join(selectedNames.values(), ", ");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Region item = (Region)getAdapter().getItem(position);
        Set<String> selectedIds = getSelectedIds();
        SearchPreferencesAdapter adapter = getSelectedAdapter();
        // Ids are kept as strings in the preference set but as longs in selectedNames, so both
        // forms are updated together.
        String ids = String.valueOf(item.id);
        if (selectedIds.contains(ids)) {
            selectedIds.remove(ids);
            selectedNames.remove(item.id);
            // While a search query is active the selected-items adapter is left as is; only the
            // unfiltered view adds or removes the item.
            if (!hasQuery()) {
                adapter.removeRegion(item);
            }
        }
        else {
            selectedIds.add(ids);
            selectedNames.put(item.id, item.name);
            if (!hasQuery()) {
                adapter.addRegion(item);
            }
        }

        adapter.notifyDataSetChanged();
        // Saving after every click keeps the stored selection and names in step with what is
        // shown.
        returnResult();
        savePreferences();
    }
}
