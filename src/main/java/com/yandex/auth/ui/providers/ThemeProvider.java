/*
 * Base for theme providers: each one supplies a theme tag and an activity style, and may map a
 * resource id to a themed variant through the ResourceResolver built from the context's resources.
 */
package com.yandex.auth.ui.providers;

import android.app.Activity;
import android.content.Context;

import com.yandex.auth.AmTypes$Theme;
import com.yandex.auth.util.ResourceResolver;

public abstract class ThemeProvider {

    public ThemeProvider(Context context) {
        resources = new ResourceResolver(context.getResources());
    }

    public abstract AmTypes$Theme getTheme();

    public abstract int getStyleRes();

    public final void applyTheme(Activity activity) {
        activity.setTheme(getStyleRes());
    }

    public int resolveStyleId(int styleRes) {
        return styleRes;
    }

    public ResourceResolver resources;
}
