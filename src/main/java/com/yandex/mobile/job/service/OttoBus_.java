/*
 * Holds one OttoBus for the process, created lazily with the application context. Since OttoBus
 * has no injected fields, init_ has nothing to set.
 */
package com.yandex.mobile.job.service;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OttoBus_ extends OttoBus
{
	private static OttoBus_ instance;
    private Context context;

	public static OttoBus_ getInstance_(Context context) {
		if (instance == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new OttoBus_(context.getApplicationContext());
			instance.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private OttoBus_(Context context) {
        this.context = context;
	}

	private void init_() {
	}

}
