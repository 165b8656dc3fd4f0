/*
 * Provides helpers that query the PackageManager for installed packages. getPackageTimestamp
 * returns the newest of the install time, the update time and the APK file's modification time, or
 * -1 when none can be read. matchesRestriction checks that a package is installed and that its
 * versionCode lies within the restriction's optional bounds.
 */
package com.yandex.promolib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.yandex.promolib.campaign.Restriction;

import java.io.File;

public final class PackageHelper {

	public static final long getPackageTimestamp(PackageManager manager,
			String packageName) {
		long verTimestamp = -1, modTimestamp = -1, none = -1;

		// Install and update times are read only on platform levels that isSdkAtLeast accepts.
		if (SdkUtils.isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
			try {
				PackageInfo info = manager.getPackageInfo(packageName, 0);

				verTimestamp = Math.max(info.firstInstallTime,
						info.lastUpdateTime);
			} catch (Exception x) {
				verTimestamp = none;
			}
		}

		try {
			ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
			final String path = info.sourceDir;
			final File file = new File(path);

			if (file.exists()) {
				modTimestamp = file.lastModified();
			} else {
				modTimestamp = none;
			}
		} catch (Exception x) {
			modTimestamp = none;
		}

		// Example: install 100, update 200, file 150 gives 200.
		return Math.max(verTimestamp, modTimestamp);
	}

	/**
	 * Returns false when the package is missing. A bound of 0 or less is ignored, and so is a
	 * versionCode of 0 or less. Example: a versionCode of 5 with min 3 and max 4 gives false.
	 */
	public static final boolean matchesRestriction(Context context,
			Restriction r) {
		String packageName = r.getPackageName();
		int verCode = -1;
		boolean result = false;

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, 0);
			verCode = info.versionCode;
			result = true;
		} catch (Exception pmnfx) {
			verCode = -1;
		}

		// has min version requirement
		if (r.getMinVersion() > 0 && verCode > 0)
			result &= (result && verCode >= r.getMinVersion());

		// has max version requirement
		if (r.getMaxVersion() > 0 && verCode > 0)
			result &= (result && verCode <= r.getMaxVersion());

		return result;
	}
}
