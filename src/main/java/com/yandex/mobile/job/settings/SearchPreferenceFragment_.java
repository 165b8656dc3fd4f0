/*
 * AndroidAnnotations subclass that does the wiring that SearchPreferenceFragment's annotations ask
 * for. Before super.onCreate, onCreate creates filterPrefs and copies the prefName and dependency
 * arguments into fields. It also registers this object with a notifier that is swapped in for the
 * length of that call. Once the view exists, onViewCreated fires that notifier, and onViewChanged
 * looks up the list and search view and then runs initialize. rootView_ is kept only between
 * onCreateView and onDestroyView, so view lookups go to the current layout.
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

public final class SearchPreferenceFragment_ extends SearchPreferenceFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView_;

    public SearchPreferenceFragment_()
    {
    }

    /**
     * The builder factory; preferenceKey names the preference the picked city is stored under.
     */
    public static SearchPreferenceFragment_$FragmentBuilder_ setUpSearchView()
    {
        return new SearchPreferenceFragment_$FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is saved and restored below, so registrations during initFragment
        // go only to this fragment's notifier.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Prefs and arguments are set before super.onCreate, which reads the stored selection.
        initFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View findViewById(int i)
    {
        View view;
        // Before onCreateView or after onDestroyView there is no view, and lookups return null.
        if(rootView_ == null)
            view = null;
        else
            view = rootView_.findViewById(i);
        return view;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // The base Fragment returns null here, so the layout is inflated with attachToRoot false
        // and the fragment manager adds it to the container.
        if(rootView_ == null)
            rootView_ = layoutinflater.inflate(R.layout.fragment_search_preference, viewgroup, false);
        return rootView_;
    }

    public void onDestroyView()
    {
        rootView_ = null;
        super.onDestroyView();
    }

    private void initFragment(Bundle bundle)
    {
        filterPrefs = new JobFilter_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasviews)
    {
        listView = (ListView)hasviews.findViewById(R.id.list);
        searchView = (SearchView)hasviews.findViewById(R.id.searchView);
        // Both views are bound before initialize, which uses them at once.
        initialize();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            if(bundle.containsKey("dependency"))
                dependency = bundle.getString("dependency");
            if(bundle.containsKey("prefName"))
                prefName = bundle.getString("prefName");
        }
    }

}
