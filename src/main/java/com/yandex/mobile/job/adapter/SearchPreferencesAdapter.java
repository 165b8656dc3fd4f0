/*
 * items is the list the adapter actually shows, and only notifyDataSetChanged rebuilds it. It
 * lists the selected section first, then every region not in that section, in load order. Check
 * marks follow selectedIds, while section membership follows selectedRegions. The two can differ
 * until the caller keeps them in step with addRegion and removeRegion. setSectioned must be called
 * before setRegions, because the section is seeded only inside setRegions.
 */
package com.yandex.mobile.job.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.model.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of regions with a check mark for each id in the selected set. Sectioned, the selected regions
 * come first under a header of their own, followed by the rest; addRegion and removeRegion move a
 * region in or out of that section. The selected set is shared with the caller, which changes it
 * and then calls notifyDataSetChanged.
 */
public class SearchPreferencesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutRes;

    /**
     * An empty default lets isSelected work before setSelectedIds. The given set is kept by
     * reference, so the caller's later changes show on the next redraw.
     */
    private Set<String> selectedIds = Collections.emptySet();
    private boolean sectioned;

    private List<Region> regions = Collections.emptyList();
    /**
     * Kept in the order regions were added, which is the order of the selected section on screen.
     */
    private final List<Region> selectedRegions = new ArrayList<>();
    /**
     * getCount, getItem and getItemId all read this list, so calls made after addRegion see old
     * positions until notifyDataSetChanged.
     */
    private final List<Region> items = new ArrayList<>();

    public SearchPreferencesAdapter(Context context, @LayoutRes int layoutRes) {
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
    }

    public void setSelectedIds(Set<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setSectioned(boolean sectioned) {
        this.sectioned = sectioned;
    }

    /**
     * Shows a new load; sectioned, its selected regions form the selected section.
     */
    public void setRegions(List<Region> regions) {
        this.regions = regions;
        selectedRegions.clear();
        // Unsectioned, the section stays empty and items equals regions in load order.
        if (sectioned) {
            for (Region region : regions) {
                if (isSelected(region)) {
                    selectedRegions.add(region);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not rebuild items; the caller must call notifyDataSetChanged. An equal region already
     * in the section is not added again.
     */
    public void addRegion(Region region) {
        if (!selectedRegions.contains(region)) {
            selectedRegions.add(region);
        }
    }

    public void removeRegion(Region region) {
        selectedRegions.remove(region);
    }

    @Override
    public void notifyDataSetChanged() {
        items.clear();
        items.addAll(selectedRegions);
        // Membership uses Region's equals and hashCode. Example: regions A, B, C with B in the
        // section give items B, A, C.
        Set<Region> inSection = new HashSet<>(selectedRegions);
        for (Region region : regions) {
            if (!inSection.contains(region)) {
                items.add(region);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Region getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view is inflated only when none is passed in, and its holder is
        // kept as the tag.
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(layoutRes, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Region region = getItem(position);
        holder.title.setText(region.name);
        // The check mark comes from selectedIds, so a region can be checked without being in the
        // selected section.
        holder.checkbox.setChecked(isSelected(region));

        // A header opens each section: the selected one at 0, the rest right after it.
        int selectedCount = selectedRegions.size();
        // With 2 selected regions, the selected header goes on row 0 and the all header on row 2.
        // If every region is selected there is no row 2, so only the first header shows. With an
        // empty section, no headers appear.
        if (sectioned && selectedCount > 0 && (position == 0 || position == selectedCount)) {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(position == 0
                    ? R.string.search_preference_selected
                    : R.string.search_preference_all);
        } else {
            holder.header.setVisibility(View.GONE);
        }
        return view;
    }

    private boolean isSelected(Region region) {
        // Region ids are turned into strings, because the selected set holds string ids.
        return selectedIds.contains(String.valueOf(region.id));
    }

    static class ViewHolder {
        final TextView header;
        final TextView title;
        final CompoundButton checkbox;

        ViewHolder(View view) {
            header = (TextView) view.findViewById(R.id.header);
            title = (TextView) view.findViewById(R.id.title);
            checkbox = (CompoundButton) view.findViewById(R.id.checkbox);
        }
    }
}
