/*
 * Holds one int resource id constant, ui_kit_progress, for animation lookups.
 */
package com.yandex.android.uikit;

public final class R$anim {
    public static final int ui_kit_progress = 2130968593;
}
