package com.yandex.mobile.job.fragment;

import com.yandex.mobile.job.R;

import org.androidannotations.annotations.EFragment;

/**
 * Plain BaseFragment subclass that only shows the fragment_stub layout.
 */
@EFragment(R.layout.fragment_stub)
public class StubFragment extends BaseFragment {
}
