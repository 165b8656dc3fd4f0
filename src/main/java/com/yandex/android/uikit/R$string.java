/*
 * Maps six string names to int resource ids. The _fe logo entry, 2131165511, lies outside the
 * consecutive run 2131165364 to 2131165368 that the other five fill.
 */
package com.yandex.android.uikit;

public final class R$string {
    public static final int ui_kit_yandex_name = 2131165364;
    public static final int uikit_icon_auth = 2131165365;
    public static final int uikit_icon_auth_debug = 2131165366;
    public static final int uikit_yandex_logo_dark = 2131165367;
    public static final int uikit_yandex_logo_fe = 2131165511;
    public static final int uikit_yandex_logo_light = 2131165368;
}
