/*
 * Dark theme: applies AmDarkTheme and maps resource ids by asking the shared ResourceResolver for
 * the id with the "_dark" suffix, in place of the base pass-through mapping.
 */
package com.yandex.auth.ui.providers.impl;

import android.content.Context;

import com.yandex.auth.AmTypes$Theme;
import com.yandex.auth.R;
import com.yandex.auth.ui.providers.ThemeProvider;

public final class DarkThemeProvider extends ThemeProvider {

    public DarkThemeProvider(Context context) {
        super(context);
    }

    @Override
    public AmTypes$Theme getTheme() {
        return AmTypes$Theme.DARK;
    }

    @Override
    public int getStyleRes() {
        return R.style.AmDarkTheme;
    }

    @Override
    public int resolveStyleId(int styleRes) {
        return resources.getSuffixedId(styleRes, "_dark");
    }
}
