/*
 * Extends StubFragment with bus injection and view lookup. During onCreate it fetches ottoBus from
 * OttoBus_. It keeps the view produced in onCreateView as rootView and answers findViewById from
 * it. Lifecycle order matters: rootView is set in onCreateView, listeners on viewChangedNotifier
 * are notified in onViewCreated, and rootView is cleared in onDestroyView.
 */
package com.yandex.mobile.job.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.service.OttoBus_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StubFragment_
    extends StubFragment
    implements HasViews
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier around initBus and super.onCreate makes view-change
        // listeners registered during creation attach here. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // ottoBus is assigned before super.onCreate runs, so it is already set when StubFragment's
        // onCreate executes.
        initBus(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // rootView is null before onCreateView has run and after onDestroyView, so lookups then
        // return null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins. Otherwise fragment_stub is inflated without
        // attaching, because the fragment framework adds the returned view to container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stub, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference before super.onDestroyView makes findViewById return null for the
        // rest of teardown.
        rootView = null;
        super.onDestroyView();
    }

    private void initBus(Bundle savedInstanceState) {
        ottoBus = OttoBus_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified after the superclass callback, while rootView is already set, so
        // their findViewById lookups resolve.
        viewChangedNotifier.notifyViewChanged(this);
    }

}
