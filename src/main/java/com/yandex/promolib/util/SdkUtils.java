/*
 * Collects SDK helpers. readBannerCampaign and writeBannerCampaign convert a BannerInfo to and
 * from a Bundle under fixed string keys, and the two must keep using matching keys. The class also
 * copies a ResultReceiver through a Parcel, closes streams while ignoring IOException, tests the
 * platform level and the debuggable flag, and logs the library version at initialization.
 */
package com.yandex.promolib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Log;

import com.yandex.promolib.YPLGlobalConfiguration;
import com.yandex.promolib.YPLGlobalConfiguration.VersionInfo;
import com.yandex.promolib.campaign.BannerInfo;
import com.yandex.promolib.service.YPLService;

import java.io.Closeable;
import java.io.IOException;

public final class SdkUtils {

	/**
	 * Makes a new ResultReceiver by writing the original into a Parcel and reading it back.
	 */
	public static ResultReceiver copyResultReceiver(ResultReceiver result) {
		Parcel p = Parcel.obtain();
		result.writeToParcel(p, 0);
		// Rewinds the parcel so the read starts at the data just written. Without this,
		// createFromParcel would read from the end.
		p.setDataPosition(0);
		ResultReceiver result2 = ResultReceiver.CREATOR.createFromParcel(p);
		// The parcel is recycled only after the copy has been created from it.
		p.recycle();

		return result2;
	}

	/**
	 * Fills a new BannerInfo from the Bundle. Missing strings become "", missing ints become -1
	 * and missing booleans become false. Each key mirrors the one written by writeBannerCampaign.
	 */
	public static final BannerInfo readBannerCampaign(Bundle data) {
		BannerInfo b = new BannerInfo();

		b.setFormat(StringUtils2.nullToEmpty(data
				.getString("BANNER_TYPE")));
		b.setCampaignId(StringUtils2.nullToEmpty(data
				.getString("BANNER_CAMPAIGN_ID")));
		b.setTimeout(data.getInt("BANNER_TIME_OUT", -1));
		b.setOrder(data.getInt("BANNER_EXPOSURES", -1));
		b.setAction(StringUtils2.nullToEmpty(data
				.getString("BANNER_IMAGE_FILE")));
		b.setImageUrl(StringUtils2.nullToEmpty(data
				.getString("BANNER_IMAGE_URL")));
		b.setIconUrl(StringUtils2.nullToEmpty(data
				.getString("BANNER_ICON_URL")));
		b.setText(StringUtils2.nullToEmpty(data
				.getString("BANNER_TEXT")));
		b.setTitle(StringUtils2.nullToEmpty(data
				.getString("BANNER_TITLE")));
		b.setHrefUrl(StringUtils2.nullToEmpty(data
				.getString("BANNER_HREF_URL")));
		b.setConfirmBtnCaption(StringUtils2.nullToEmpty(data
				.getString("BANNER_CONFIRM_BTN_CAPTION")));
		b.setCancelBtnCaption(StringUtils2.nullToEmpty(data
				.getString("BANNER_CANCEL_BTN_CAPTION")));
		b.setSerpPosition(data.getInt("BANNER_SERP_POSITION",
				-1));
		b.setAlignment(StringUtils2.nullToEmpty(data
				.getString("BANNER_CONFIRM_BTN_POSITION")));
		b.setPosition(StringUtils2.nullToEmpty(data
				.getString("BANNER_POSITION")));
		b.setDismissible(data.getBoolean("INTERSTITIAL_SHOW_CANCEL_BUTTON"));
		b.setEnabled(data.getBoolean("INTERSTITIAL_SHOW_SKIP_BUTTON"));
		b.setAutoClose(data.getBoolean("SHOW_IN_FIRST_SESSION"));
		// A missing sufficient exposure time becomes 0, not -1 like the other ints.
		b.setSufficientExposureTime(Integer.valueOf(data
				.getInt("SUFFICIENT_EXPOSURE_TIME")));

		return b;
	}

	/**
	 * Writes the fields under the same keys readBannerCampaign reads. A null string is stored as
	 * null and comes back as "".
	 */
	public static final void writeBannerCampaign(BannerInfo banner, Bundle data) {
		data.putString("BANNER_TYPE", banner.getFormat());
		data.putString("BANNER_CAMPAIGN_ID", banner.getCampaignID());
		data.putInt("BANNER_EXPOSURES", banner.getOrder());
		data.putInt("BANNER_TIME_OUT", banner.getTimeout());
		data.putString("BANNER_IMAGE_FILE", banner.getAction());
		data.putString("BANNER_IMAGE_URL", banner.getImageUrl());
		data.putString("BANNER_ICON_URL", banner.getIconUrl());
		data.putString("BANNER_TEXT", banner.getText());
		data.putString("BANNER_TITLE", banner.getTitle());
		data.putString("BANNER_HREF_URL", banner.getHrefUrl());
		data.putString("BANNER_CONFIRM_BTN_CAPTION",
				banner.getConfirmBtnCaption());
		data.putString("BANNER_CANCEL_BTN_CAPTION",
				banner.getCancelBtnCaption());
		data.putInt("BANNER_SERP_POSITION",
				banner.getSerpPosition());
		data.putString("BANNER_CONFIRM_BTN_POSITION",
				banner.getAlignment());
		data.putString("BANNER_POSITION", banner.getPosition());
		data.putBoolean("INTERSTITIAL_SHOW_CANCEL_BUTTON",
				banner.isDismissible());
		data.putBoolean("INTERSTITIAL_SHOW_SKIP_BUTTON", banner.isEnabled());
		data.putBoolean("SHOW_IN_FIRST_SESSION", banner.isAutoClose());
		data.putInt("SUFFICIENT_EXPOSURE_TIME", banner.getSufficientExposureTime());
	}

	/**
	 * Ignores a null argument and swallows IOException. Runtime exceptions from close still
	 * propagate.
	 */
	public static void closeQuietly(Closeable c) {
		try {
			if (null != c) {
				c.close();
			}
		} catch (IOException iox) {
		}
	}

	/**
	 * The comparison is strictly greater: with sdkLevel 11 the method returns true only on level
	 * 12 and above.
	 */
	public static final boolean isSdkAtLeast(int sdkLevel) {
		return Build.VERSION.SDK_INT > sdkLevel;
	}

	public static boolean isDebuggable(Context context) {
		ApplicationInfo inf = context.getApplicationInfo();
		return (inf.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Reads the version from the meta-data of this app's own YPLService declaration. If that
	 * service is not declared, it falls back to the provider lookup for the app's package.
	 */
	public static void logInitialization(Context context) {
		VersionInfo info;

		try {
			ServiceInfo si = context.getPackageManager().getServiceInfo(
					new ComponentName(context, YPLService.class),
					PackageManager.GET_META_DATA);

			info = YPLGlobalConfiguration.libVersion(context, si);
		} catch (PackageManager.NameNotFoundException e) {
			info = YPLGlobalConfiguration.libVersionFromProvider(context,
					context.getPackageName());
		}

		String out = "> Initialization of YANDEXPLIB";

		out += ", VERSION: v_" + info.getVersion();
		out += ", TYPE: " + info.getBuildType();

		// Logs at INFO level under the tag "[YANDEXPLIB]", for example "> Initialization of
		// YANDEXPLIB, VERSION: v_<version>, TYPE: <type>".
		Log.println(Log.INFO, "[YANDEXPLIB]", out
				+ ("false".equals(Boolean.valueOf(true)) ? ", STATUS: IN DEVELOPMENT" : ""));
	}
}
