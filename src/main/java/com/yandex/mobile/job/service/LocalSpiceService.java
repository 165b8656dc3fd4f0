/*
 * A RoboSpice uncached service whose network checker always reports the network as available and
 * skips the permission check. Requests are therefore never refused for lack of connectivity.
 */
package com.yandex.mobile.job.service;

import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.networkstate.NetworkStateChecker;

import android.content.Context;

@Deprecated
public class LocalSpiceService extends UncachedSpiceService {

	@Override
	protected NetworkStateChecker getNetworkStateChecker() {
		return new LocalNetworkStateChecker();
	}

	static class LocalNetworkStateChecker implements NetworkStateChecker {

		@Override
		public boolean isNetworkAvailable(Context context) {
			return true;
		}

		@Override
		public void checkPermissions(Context context) {
			// Do nothing
		}

	}

}
