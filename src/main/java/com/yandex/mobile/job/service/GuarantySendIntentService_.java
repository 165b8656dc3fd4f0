/*
 * Turns the service's intents into calls. The "send" action with an "obj" extra goes to
 * sendObject, and the "onStart" action goes to startTimer. IntentBuilder_ builds those intents for
 * callers.
 */
package com.yandex.mobile.job.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class GuarantySendIntentService_ extends GuarantySendIntentService
{


	public static IntentBuilder_ createIntentBuilder(Context context) {
		return new IntentBuilder_(context);
	}

	@Override
	public void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);
		String action_ = intent.getAction();
		// A "send" intent without extras falls through, matches no action and does nothing.
		if ("send".equals(action_)) {
			Bundle extras_ = intent.getExtras();
			if (extras_!= null) {
				Serializable obj = extras_.getSerializable("obj");
				// The extra comes back as Serializable, and its runtime class selects the handler
				// in sendObject.
				super.sendObject(obj);
				return;
			}
		}
		if ("onStart".equals(action_)) {
			super.startTimer();
		}
	}

	public static class IntentBuilder_
		extends ServiceIntentBuilder<IntentBuilder_> {

		public IntentBuilder_(Context context) {
			super(context, GuarantySendIntentService_.class);
		}

		public IntentBuilder_ send(Object obj) {
			action("send");
			putObject(obj);
			return this;
		}

		public IntentBuilder_ putObject(Object obj) {
			// obj must implement Serializable, or this cast throws ClassCastException while the
			// intent is being built.
			return super.extra("obj", ((Serializable) obj));
		}

		public IntentBuilder_ onStart() {
			action("onStart");
			return this;
		}

	}

}
