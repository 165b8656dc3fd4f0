/*
 * Music theme: extends the light provider but applies amMusicTheme, and overrides the pass-through
 * mapping so resource ids are resolved through ResourceResolver with the "_music" suffix.
 */
package com.yandex.auth.ui.providers.impl;

import android.content.Context;

import com.yandex.auth.AmTypes$Theme;
import com.yandex.auth.R;

public class MusicThemeProvider extends LightThemeProvider {

    public MusicThemeProvider(Context context) {
        super(context);
    }

    @Override
    public AmTypes$Theme getTheme() {
        return AmTypes$Theme.MUSIC;
    }

    @Override
    public int getStyleRes() {
        return R.style.amMusicTheme;
    }

    @Override
    public int resolveStyleId(int styleRes) {
        return resources.getSuffixedId(styleRes, "_music");
    }
}
