/*
 * Provides one shared FavoritesSyncService, built on first request, that is wired to the bus and
 * registered with it. It re-declares both event handlers with @Subscribe, and each only calls the
 * parent's handler.
 */
package com.yandex.mobile.job.service;

import android.content.Context;

import com.squareup.otto.Subscribe;
import com.yandex.mobile.job.event.AuthEvent;
import com.yandex.mobile.job.event.LogoutEvent;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritesSyncService_ extends FavoritesSyncService {
	private Context context;
	private static FavoritesSyncService_ instance;

	private FavoritesSyncService_(Context context) {
		super();
		this.context = context;
	}

	public static FavoritesSyncService_ getInstance_(Context context) {
		// Built on the first call only; later calls return the same instance whatever context they
		// pass.
		if(instance == null) {
			// The current notifier is set aside during construction and put back afterwards.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			// Keeps the application context, not the one passed in.
			FavoritesSyncService_ created = new FavoritesSyncService_(context.getApplicationContext());
			instance = created;
			instance.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}

		return instance;
	}

	private void init_() {
		this.ottoBus = OttoBus_.getInstance_(this.context);
		this.registerBus();
	}

	@Override
	@Subscribe
	public void onUserLogout(LogoutEvent event) {
		super.onUserLogout(event);
	}

	@Override
	@Subscribe
	public void onUserAuthEvent(AuthEvent event) {
		super.onUserAuthEvent(event);
	}
}
