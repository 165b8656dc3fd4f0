/*
 * Light theme: applies AmLightTheme and keeps the inherited resolveStyleId, so resource ids come
 * back unchanged rather than mapped to a suffixed variant.
 */
package com.yandex.auth.ui.providers.impl;

import android.content.Context;

import com.yandex.auth.AmTypes$Theme;
import com.yandex.auth.R;
import com.yandex.auth.ui.providers.ThemeProvider;

public class LightThemeProvider extends ThemeProvider {

    public LightThemeProvider(Context context) {
        super(context);
    }

    @Override
    public AmTypes$Theme getTheme() {
        return AmTypes$Theme.LIGHT;
    }

    @Override
    public int getStyleRes() {
        return R.style.AmLightTheme;
    }
}
