/*
 * Finds or creates a headless TaskFragment of a given class, tagged by the class's canonical name,
 * and points it at the caller fragment.
 */
package com.yandex.auth.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.yandex.auth.base.TaskFragment;

public final class TargetFragmentProvider<T extends TaskFragment> {
	private FragmentManager fragmentManager;
	private Fragment fragment;
	private Class<T> fragmentClass;

	public TargetFragmentProvider(FragmentManager fragmentManager, Fragment fragment,
			Class<T> fragmentClass) {
		this.fragmentManager = fragmentManager;
		this.fragment = fragment;
		this.fragmentClass = fragmentClass;
	}

	public final T getOrCreate() {
		final String fragmentTag = fragmentClass.getCanonicalName();
		@SuppressWarnings("unchecked")
		T taskFragment = (T) fragmentManager.findFragmentByTag(fragmentTag);
		if (taskFragment == null) {
			try {
				// Needs an accessible no-argument constructor; reflection failures are rethrown
				// unchecked.
				taskFragment = fragmentClass.newInstance();
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			// Added with no container view, and commit schedules the transaction rather than
			// running it at once.
			fragmentManager.beginTransaction().add(taskFragment, fragmentTag)
					.commit();
		}

		// Set on every call, with request code 0, so a reused fragment targets the current caller.
		taskFragment.setTargetFragment(fragment, 0);
		return taskFragment;
	}
}
