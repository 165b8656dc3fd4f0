/*
 * Looks up resource ids by name and type in the context's own package at run time. getIdentifier
 * returns 0 when there is no match.
 */
package com.yandex.promolib.util;

import android.content.Context;
import android.view.View;

public final class ResourceHelper {

	public static final int getLayoutId(Context context, String name) {
		return getResourceId(context, name, "layout");
	}

	public static final int getResourceId(Context context, String name,
			String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	/**
	 * The cast is unchecked, so a wrong type T fails with a ClassCastException at the caller.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View parent, String name) {
		return (T) parent.findViewById(getViewId(parent.getContext(), name));
	}

	public static final int getViewId(Context context, String name) {
		return getResourceId(context, name, "id");
	}
}
