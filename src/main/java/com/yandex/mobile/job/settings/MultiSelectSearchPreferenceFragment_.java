/*
 * Subclass that wires the fragment's arguments, preferences and views. onCreate reads the
 * "dependency" and "prefName" arguments and creates filterPrefs before calling the parent's
 * onCreate. Once the view exists, onViewCreated notifies onViewChanged, which binds listView and
 * searchView by id and then calls initialize. rootView_ holds the view from onCreateView until
 * onDestroyView so that findViewById can resolve children.
 */
package com.yandex.mobile.job.settings;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.model.JobFilter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiSelectSearchPreferenceFragment_ extends MultiSelectSearchPreferenceFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView_;

    public MultiSelectSearchPreferenceFragment_()
    {
    }

    public static MultiSelectSearchPreferenceFragment_$FragmentBuilder_ builder()
    {
        return new MultiSelectSearchPreferenceFragment_$FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Installs this fragment's notifier as the current one, so the
        // registerOnViewChangedListener call in initFragment targets it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so prefName, dependency and filterPrefs are already assigned
        // when the parent's creation code runs.
        initFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View findViewById(int i)
    {
        View view;
        // Returns null before onCreateView and after onDestroyView.
        if(rootView_ == null)
            view = null;
        else
            view = rootView_.findViewById(i);
        return view;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Inflates fragment_multi_select_search only when the parent returns no view.
        if(rootView_ == null)
            rootView_ = layoutinflater.inflate(R.layout.fragment_multi_select_search, viewgroup, false);
        return rootView_;
    }

    public void onDestroyView()
    {
        // Cleared before the parent call, so any lookup after destruction returns null.
        rootView_ = null;
        super.onDestroyView();
    }

    private void initFragment(Bundle bundle)
    {
        filterPrefs = new JobFilter_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setUpSearchView();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Fires onViewChanged with this fragment as the view source, after the parent has handled
        // the new view.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasviews)
    {
        listView = (ListView)hasviews.findViewById(R.id.list);
        searchView = (SearchView)hasviews.findViewById(R.id.searchView);
        // Runs only after both listView and searchView are assigned.
        initialize();
    }

    private void setUpSearchView()
    {
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // A missing key leaves the field at its current value.
            if(bundle.containsKey("dependency"))
                dependency = bundle.getString("dependency");
            if(bundle.containsKey("prefName"))
                prefName = bundle.getString("prefName");
        }
    }

}
