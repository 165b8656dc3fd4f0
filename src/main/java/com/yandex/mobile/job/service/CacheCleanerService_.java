/*
 * Dispatches each intent by its action string to the matching method of CacheCleanerService. The
 * builder sets those same strings, so the names here and in IntentBuilder_ must stay equal.
 */
package com.yandex.mobile.job.service;

import android.content.Context;
import android.content.Intent;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class CacheCleanerService_ extends CacheCleanerService
{


	public static IntentBuilder_ createIntentBuilder(Context context) {
		return new IntentBuilder_(context);
	}

	@Override
	public void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);
		// An intent with no action or an unknown one falls through every check and is ignored.
		String action_ = intent.getAction();
		if ("checkCache".equals(action_)) {
			super.checkCache();
			return;
		}
		if ("clearAll".equals(action_)) {
			super.clearAll();
			return;
		}
		if ("clearCompaniesOnly".equals(action_)) {
			super.clearCompaniesOnly();
			return;
		}
		if ("markUserDismissed".equals(action_)) {
			super.markUserDismissed();
			return;
		}
	}

	public static class IntentBuilder_
		extends ServiceIntentBuilder<IntentBuilder_> {

		/**
		 * Targets this subclass, which holds the dispatch, rather than CacheCleanerService.
		 */
		public IntentBuilder_(Context context) {
			super(context, CacheCleanerService_.class);
		}

		public IntentBuilder_ checkCache() {
			action("checkCache");
			return this;
		}

		public IntentBuilder_ clearAll() {
			action("clearAll");
			return this;
		}

		public IntentBuilder_ clearCompaniesOnly() {
			action("clearCompaniesOnly");
			return this;
		}

		public IntentBuilder_ markUserDismissed() {
			action("markUserDismissed");
			return this;
		}

	}

}
