/*
 * Checks permissions through PackageManager. The two-argument form checks INTERNET, and a null
 * permission counts as granted.
 */
package com.yandex.promolib.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionHelper {

	public static final boolean hasPermission(Context context, String permission) {
		return hasPermission(context.getPackageManager(), 
				context.getPackageName(), permission);
	}

	public static final boolean hasPermission(PackageManager manager, String packageName) {
		return hasPermission(manager, packageName, 
				Manifest.permission.INTERNET);
	}

	public static final boolean hasPermission(PackageManager manager, String packageName, String permission) {
		// A null permission short-circuits to true without asking the PackageManager.
		if (null == permission) return true;
		
		return PackageManager.PERMISSION_GRANTED == manager.checkPermission(permission, packageName);
	}

}
