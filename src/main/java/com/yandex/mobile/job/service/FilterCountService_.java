/*
 * Hands out one shared FilterCountService, made on the first request with the application context;
 * its setup only creates the preferences object that counts are read from and saved to.
 */
package com.yandex.mobile.job.service;

import android.content.Context;

import com.yandex.mobile.job.model.SystemPref_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterCountService_ extends FilterCountService {
	private Context context;
	private static FilterCountService_ instance;

	private FilterCountService_(Context context) {
		super();
		this.context = context;
	}

	public static FilterCountService_ getInstance_(Context context) {
		// Later calls return the same instance regardless of the context passed.
		if(instance == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			FilterCountService_ created = new FilterCountService_(context.getApplicationContext());
			instance = created;
			instance.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}

		return instance;
	}

	private void init_() {
		this.prefs = new SystemPref_(this.context);
	}
}
