/*
 * Provides network helpers. It blocks on a Volley RequestFuture and wraps the value or the failure
 * in a Result. It formats the SDK User-Agent from a fixed version, the device name and the Android
 * release. It also reports connectivity, checking Wi-Fi, then mobile, then the active network, but
 * only when ACCESS_NETWORK_STATE is granted.
 */
package com.yandex.promolib.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.yandex.promolib.request.Result;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class NetworkHelper {

	private static final String logTag = NetworkHelper.class.getSimpleName();

	private NetworkHelper() {
	}

	/**
	 * Waits at most 60 seconds.
	 */
	public static <T> Result<T> awaitResult(Request<T> request,
			RequestFuture<T> requestFuture) {
		return awaitResult(request, requestFuture, 60, TimeUnit.SECONDS);
	}

	public static <T> Result<T> awaitResult(Request<T> request,
			RequestFuture<T> requestFuture, long timeout, TimeUnit unit) {
		Result<T> result;

		// get blocks the calling thread. A timeout, an interruption or a failed request all become
		// an error Result instead of a thrown exception.
		try {
			result = new Result<T>(requestFuture.get(timeout, unit));
		} catch (TimeoutException x) {
			result = new Result<T>(x);
		} catch (Exception x) {
			result = new Result<T>(x);
		}

		return result;
	}

	public static String getUserAgent() {
		final String release = Build.VERSION.RELEASE;

		// Example: "com.yandex.mobile.promolib.sdk/2.10.9 (<device>; Android <release>)".
		return String.format(Locale.US,
				"com.yandex.mobile.promolib.sdk/%s (%s; Android %s)",
				getSdkVersion(), Build.DEVICE, release);
	}

	public static final boolean isNetworkAvailable(Context context) {
		// Without this permission the method reports false even when the device is online.
		if (!PermissionHelper.hasPermission(context,
				Manifest.permission.ACCESS_NETWORK_STATE))
			return false;

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo infoWifi = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (infoWifi != null && infoWifi.isConnected())
			return true;

		NetworkInfo infoMobile = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (infoMobile != null && infoMobile.isConnected())
			return true;

		NetworkInfo infoAny = manager.getActiveNetworkInfo();

		return infoAny != null && infoAny.isConnected();
	}

	/**
	 * Always yields "2.10.9".
	 */
	private static String getSdkVersion() {
		return String.format(Locale.US, "%s.%s.%d", Integer.valueOf(2),
				Integer.valueOf(10), Integer.valueOf(9));
	}
}
