/*
 * Variant of the music theme that applies the same amMusicTheme style but reports its own theme
 * tag and maps resource ids with the "_music_ua" suffix instead of "_music".
 */
package com.yandex.auth.ui.providers.impl;

import android.content.Context;

import com.yandex.auth.AmTypes$Theme;
import com.yandex.auth.R;

public final class MusicUaThemeProvider extends MusicThemeProvider {

    public MusicUaThemeProvider(Context context) {
        super(context);
    }

    @Override
    public AmTypes$Theme getTheme() {
        return AmTypes$Theme.MUSIC_UA;
    }

    @Override
    public int getStyleRes() {
        return R.style.amMusicTheme;
    }

    @Override
    public int resolveStyleId(int styleRes) {
        return resources.getSuffixedId(styleRes, "_music_ua");
    }
}
