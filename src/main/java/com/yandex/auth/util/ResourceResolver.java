package com.yandex.auth.util;

import android.content.res.Resources;

/**
 * Resolves resource variants by name suffix.
 */
public final class ResourceResolver {

	private Resources resources;

	public ResourceResolver(Resources res) {
		resources = res;
	}

	/**
	 * Returns a suffixed resource ID given a resID and a suffix. Returns resID, if no
	 * suffixed resource can be found.
	 *
	 * @param resID A resource ID to resolve to another resource ID.
	 * @param suffix Suffix for resource identifier.
	 * @return An updated resource ID, or the original if no suffixed resource can be found.
	 */
	public final int getSuffixedId(int resID, String suffix) {
		// For example, a resource named "pkg:string/title" with suffix "_team" looks up
		// "pkg:string/title_team" of the same type and package.
		String originalName = resources.getResourceName(resID) + suffix;
		int updatedResID = resources.getIdentifier(originalName, resources.getResourceTypeName(resID),
				resources.getResourcePackageName(resID));
		// getIdentifier returns 0 when nothing is found, so the original ID is kept.
		return updatedResID != 0 ? updatedResID : resID;
	}
}
