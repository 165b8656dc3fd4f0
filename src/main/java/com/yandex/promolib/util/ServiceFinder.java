/*
 * Finds promolib services installed in any package and picks the best one. Each candidate must be
 * outside the excluded package, hold INTERNET permission and match this library's build type.
 * Candidates sort by version, then timestamp, and the highest wins; if none remain, this app's own
 * YPLService is used. Other methods start this app's sync, cleanup and backup services through
 * package-restricted intents, and stop YPLService instances that run in other packages.
 */
package com.yandex.promolib.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;

import com.yandex.promolib.YPLConfiguration;
import com.yandex.promolib.YPLGlobalConfiguration;
import com.yandex.promolib.YPLGlobalConfiguration.VersionInfo;
import com.yandex.promolib.service.IYPLService;
import com.yandex.promolib.service.YPLService;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public final class ServiceFinder {

	@SuppressWarnings("unused")
	private static final String logTag = ServiceFinder.class.getSimpleName();

	private ServiceFinder() {
	}

	/**
	 * In the ascending set the last entry has the highest version and the newest timestamp.
	 * Example: entries (3, ts 10), (3, ts 20) and (2, ts 30) give the (3, ts 20) entry.
	 */
	public static final ComponentName findBestService(Context context,
			String exceptPkg) {
		SortedSet<ServiceEntry> services = collectServices(context, exceptPkg);

		if (services.isEmpty())
			return new ComponentName(context, YPLService.class);
		else
			return services.last().component;
	}
	
	public static final Intent createServiceIntent(Context context) {
		final String packageName = context.getPackageName();
		Intent i = new Intent(IYPLService.class.getName(), Uri
				.parse("promolib://" + packageName));

		ComponentName component = findBestService(context, null);

		if (null != component) {
			i.setComponent(component);
		}

		return i;
	}

	public static List<ResolveInfo> queryServices(Context context,
			Intent intent) {
		final List<ResolveInfo> defList = new ArrayList<ResolveInfo>();

		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resultList = packageManager.queryIntentServices(
				intent, PackageManager.GET_META_DATA);

		// PackageManager may return null, and that becomes an empty list so callers can always
		// iterate.
		if (null == resultList)
			return defList;

		return resultList;
	}

	/**
	 * The intent is limited to this app's package. The values go inside a one-element list under
	 * SYNC_DATA.
	 */
	public static final void startSyncService(Context context,
			ContentValues values) {
		Intent intent = new Intent("com.yandex.promolib.intent.action.YPLSynchronizingAdsService");
		intent.setPackage(context.getPackageName());

		intent.putExtra("CAUSE", "CAUSE_NEW_CAMPAIGNS");
		intent.putExtra("SYNC_FROM_PKG", context.getPackageName());

		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		data.add(values);

		intent.putParcelableArrayListExtra("SYNC_DATA", data);

		if (context != null) {
			context.startService(intent);
		}
	}

	public static final void startCleanupService(Context context,
			YPLConfiguration config) {
		Intent intent = new Intent("com.yandex.promolib.intent.action.YPLCleanupAdsService");
		intent.setPackage(context.getPackageName());

		intent.putExtra("CAUSE", "CAUSE_REPORTS_NEED_CLEANUP");
		intent.putExtra("SYNC_FROM_PKG", context.getPackageName());
		// Here SYNC_DATA holds the configuration UUID rather than a list of ContentValues.
		intent.putExtra("SYNC_DATA", config.getUUID());

		if (context != null) {
			context.startService(intent);
		}
	}

	/**
	 * Lets services in stopped packages still resolve, on levels that isSdkAtLeast accepts.
	 */
	public static final void addIncludeStoppedFlag(Intent intent) {
		if (SdkUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
	}

	/**
	 * Matches running services by class name only, so a YPLService from any package is included.
	 */
	public static final List<ComponentName> getRunningServices(Context context) {
		ActivityManager srvMan = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ComponentName> components = new ArrayList<ComponentName>();

		for (ActivityManager.RunningServiceInfo inf : srvMan
				.getRunningServices(Integer.MAX_VALUE)) {
			if (YPLService.class.getName().equals(inf.service.getClassName())) {
				components.add(inf.service);
			}
		}

		return components;
	}

	/**
	 * Returns the components in ascending rank, so the best one comes last.
	 */
	public static List<ComponentName> getServiceComponents(Context context,
			String exceptPkg) {
		List<ComponentName> result = new ArrayList<ComponentName>();

		SortedSet<ServiceEntry> entries = collectServices(context, exceptPkg);
		for (ServiceEntry entry : entries)
			result.add(entry.component);

		return result;
	}

	public static Intent createBaseIntent(Context context) {
		Intent result = new Intent(IYPLService.class.getName(), Uri
				.parse("promolib://" + context.getPackageName()));

		addIncludeStoppedFlag(result);
		return result;
	}

	public static final String getServicePackage(Context context,
			String exceptPkg) {
		ComponentName cn = findBestService(context, exceptPkg);
		return cn != null ? cn.getPackageName() : null;
	}

	public static final void startBackupService(Context context) {
		Intent intent = new Intent("com.yandex.promolib.intent.action.YPLBackupDataService");
		intent.setPackage(context.getPackageName());
		intent.putExtra("CAUSE", "EXTRA_VALUE_CAUSE_FIND_DATA");

		context.startService(intent);
	}

	/**
	 * Stops each running YPLService outside excludePkg and ignores any failure. Returns whether
	 * excludePkg's own instance was running.
	 */
	public final static boolean stopOtherServices(Context context,
			String excludePkg) {
		boolean containsCurrent = false;

		for (ComponentName cn : getRunningServices(context)) {
			Intent intent = new Intent(IYPLService.class.getName());

			intent.setComponent(cn);
			if (cn.getPackageName().equals(excludePkg)) {
				containsCurrent = true;
				continue;
			}

			try {
				context.stopService(intent);
			} catch (Exception x) {
			}
		}

		return containsCurrent;
	}

	/**
	 * Entries equal in both version and timestamp collapse in the TreeSet, so only the first one
	 * survives.
	 */
	private static SortedSet<ServiceEntry> collectServices(Context context,
			String exceptPkg) {
		final PackageManager packageManager = context.getPackageManager();
		SortedSet<ServiceEntry> services = new TreeSet<ServiceEntry>();

		for (ResolveInfo ri : queryServices(context, createBaseIntent(context))) {
			// exclude same package
			if (ri.serviceInfo.packageName.equals(exceptPkg))
				continue;

			final ServiceInfo serviceInfo = ri.serviceInfo;
			final String packageName = serviceInfo.packageName;
			final String className = serviceInfo.name;

			// check whether it has internet permissions
			if (!PermissionHelper.hasPermission(packageManager, packageName))
				continue;

			VersionInfo verInfo = YPLGlobalConfiguration.libVersion(context,
					serviceInfo);
			final int version = verInfo.getVersion();

			// check build type
			if (verInfo.getBuildType() != YPLGlobalConfiguration.getBuildType()) {
				continue;
			}

			// The timestamp is -1 when neither the package info nor the APK file can be read.
			final long timestamp = PackageHelper.getPackageTimestamp(
					packageManager, packageName);

			ServiceEntry entry = new ServiceEntry(version, timestamp,
					new ComponentName(packageName, className),
					new ServiceComparator());
			services.add(entry);
		}

		return services;
	}
}
