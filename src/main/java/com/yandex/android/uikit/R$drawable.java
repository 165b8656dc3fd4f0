/*
 * Maps drawable names to int resource ids. There are 119 entries, with values running without gaps
 * from 2130837685 to 2130837803 in name order. Most names form families that differ only by a
 * theme suffix (dark, light, erika, fe, kit) or by a state word such as normal, selected, pressed,
 * disabled or error. The logo and icon entries vary by an en or ru suffix instead. Values are
 * compile-time constants, so each class that reads them keeps its own copy.
 */
package com.yandex.android.uikit;

public final class R$drawable {
    public static final int ui_kit_actionbar_bg_dark = 2130837685;
    public static final int ui_kit_actionbar_bg_light = 2130837686;
    public static final int ui_kit_bg_mask_fe = 2130837687;
    public static final int ui_kit_bg_mask_kit = 2130837688;
    /**
     * Radio entries combine on and off with pressed and selected states. Only the off variants
     * have _dark twins, so ui_kit_btn_radio_on_pressed has no dark counterpart in this class.
     */
    public static final int ui_kit_btn_radio_dark = 2130837689;
    public static final int ui_kit_btn_radio_light = 2130837690;
    public static final int ui_kit_btn_radio_off = 2130837691;
    public static final int ui_kit_btn_radio_off_dark = 2130837692;
    public static final int ui_kit_btn_radio_off_pressed = 2130837693;
    public static final int ui_kit_btn_radio_off_pressed_dark = 2130837694;
    public static final int ui_kit_btn_radio_off_selected = 2130837695;
    public static final int ui_kit_btn_radio_off_selected_dark = 2130837696;
    public static final int ui_kit_btn_radio_on = 2130837697;
    public static final int ui_kit_btn_radio_on_pressed = 2130837698;
    public static final int ui_kit_btn_radio_on_selected = 2130837699;
    /**
     * check_eye has one entry each for dark, fe and light. The eye_checked and eye_unchecked pairs
     * further down come in exactly those three suffixes too.
     */
    public static final int ui_kit_check_eye_dark = 2130837700;
    public static final int ui_kit_check_eye_fe = 2130837701;
    public static final int ui_kit_check_eye_light = 2130837702;
    public static final int ui_kit_dialog_header_bg_light = 2130837703;
    public static final int ui_kit_dialog_item_pressed_light = 2130837704;
    public static final int ui_kit_dialog_item_sel_erika = 2130837705;
    public static final int ui_kit_dialog_item_sel_light = 2130837706;
    /**
     * The edittext drawables have a plain entry per theme, such as ui_kit_edittext_dark at
     * 2130837707. Each of dark, erika, fe, kit and light also has error, normal and selected
     * entries. Name order scatters a theme's four ids: dark uses 2130837707, 2130837709,
     * 2130837717 and 2130837722.
     */
    public static final int ui_kit_edittext_dark = 2130837707;
    public static final int ui_kit_edittext_erika = 2130837708;
    public static final int ui_kit_edittext_error_dark = 2130837709;
    public static final int ui_kit_edittext_error_erika = 2130837710;
    public static final int ui_kit_edittext_error_fe = 2130837711;
    public static final int ui_kit_edittext_error_kit = 2130837712;
    public static final int ui_kit_edittext_error_light = 2130837713;
    public static final int ui_kit_edittext_fe = 2130837714;
    public static final int ui_kit_edittext_kit = 2130837715;
    public static final int ui_kit_edittext_light = 2130837716;
    public static final int ui_kit_edittext_normal_dark = 2130837717;
    public static final int ui_kit_edittext_normal_erika = 2130837718;
    public static final int ui_kit_edittext_normal_fe = 2130837719;
    public static final int ui_kit_edittext_normal_kit = 2130837720;
    public static final int ui_kit_edittext_normal_light = 2130837721;
    public static final int ui_kit_edittext_selected_dark = 2130837722;
    public static final int ui_kit_edittext_selected_erika = 2130837723;
    public static final int ui_kit_edittext_selected_fe = 2130837724;
    public static final int ui_kit_edittext_selected_kit = 2130837725;
    public static final int ui_kit_edittext_selected_light = 2130837726;
    /**
     * The validate group has no dark, kit or light suffix. It consists of one unsuffixed entry,
     * erika and fe variants, and a placeholder.
     */
    public static final int ui_kit_edittext_validate = 2130837727;
    public static final int ui_kit_edittext_validate_erika = 2130837728;
    public static final int ui_kit_edittext_validate_fe = 2130837729;
    public static final int ui_kit_edittext_validate_placeholder = 2130837730;
    /**
     * This shares its name with R$color.ui_kit_error but has a different value: 2130837731 here
     * against 2131558614 there.
     */
    public static final int ui_kit_error = 2130837731;
    public static final int ui_kit_eye_checked_dark = 2130837732;
    public static final int ui_kit_eye_checked_fe = 2130837733;
    public static final int ui_kit_eye_checked_light = 2130837734;
    public static final int ui_kit_eye_unchecked_dark = 2130837735;
    public static final int ui_kit_eye_unchecked_fe = 2130837736;
    public static final int ui_kit_eye_unchecked_light = 2130837737;
    /**
     * The auth icons vary by en or ru, and each has a _debug twin, giving four ids from 2130837738
     * to 2130837741. R$string holds the separately named uikit_icon_auth and
     * uikit_icon_auth_debug.
     */
    public static final int ui_kit_icon_auth_en = 2130837738;
    public static final int ui_kit_icon_auth_en_debug = 2130837739;
    public static final int ui_kit_icon_auth_ru = 2130837740;
    public static final int ui_kit_icon_auth_ru_debug = 2130837741;
    public static final int ui_kit_list_dialog_divider = 2130837742;
    public static final int ui_kit_list_dialog_divider_erika = 2130837743;
    public static final int ui_kit_list_dialog_divider_fe = 2130837744;
    /**
     * Logos come in dark and light for both en and ru, but fe only with ru, so this class has no
     * ui_kit_logo_fe_en.
     */
    public static final int ui_kit_logo_dark_en = 2130837745;
    public static final int ui_kit_logo_dark_ru = 2130837746;
    public static final int ui_kit_logo_fe_ru = 2130837747;
    public static final int ui_kit_logo_light_en = 2130837748;
    public static final int ui_kit_logo_light_ru = 2130837749;
    /**
     * The medium, strong and weak password drawables are not adjacent. Name order puts medium at
     * 2130837750, strong at 2130837799 and weak at 2130837803.
     */
    public static final int ui_kit_medium_password = 2130837750;
    /**
     * no_valid_image exists only for erika and fe, while valid_image also has an unsuffixed entry.
     */
    public static final int ui_kit_no_valid_image_erika = 2130837751;
    public static final int ui_kit_no_valid_image_fe = 2130837752;
    /**
     * bg and disabled cover dark, erika, fe and light. normal and pressed cover only dark, erika
     * and light, with no fe entry.
     */
    public static final int ui_kit_primary_btn_bg_dark = 2130837753;
    public static final int ui_kit_primary_btn_bg_erika = 2130837754;
    public static final int ui_kit_primary_btn_bg_fe = 2130837755;
    public static final int ui_kit_primary_btn_bg_light = 2130837756;
    public static final int ui_kit_primary_btn_disabled_dark = 2130837757;
    public static final int ui_kit_primary_btn_disabled_erika = 2130837758;
    public static final int ui_kit_primary_btn_disabled_fe = 2130837759;
    public static final int ui_kit_primary_btn_disabled_light = 2130837760;
    public static final int ui_kit_primary_btn_normal_dark = 2130837761;
    public static final int ui_kit_primary_btn_normal_erika = 2130837762;
    public static final int ui_kit_primary_btn_normal_light = 2130837763;
    public static final int ui_kit_primary_btn_pressed_dark = 2130837764;
    public static final int ui_kit_primary_btn_pressed_erika = 2130837765;
    public static final int ui_kit_primary_btn_pressed_light = 2130837766;
    public static final int ui_kit_progress = 2130837767;
    public static final int ui_kit_progress_image = 2130837768;
    /**
     * refresh exists only in dark and light variants.
     */
    public static final int ui_kit_refresh_dark = 2130837769;
    public static final int ui_kit_refresh_light = 2130837770;
    /**
     * secondary_btn_bg has all five theme suffixes, plus separate normal_kit and pressed_kit
     * entries.
     */
    public static final int ui_kit_secondary_btn_bg_dark = 2130837771;
    public static final int ui_kit_secondary_btn_bg_erika = 2130837772;
    public static final int ui_kit_secondary_btn_bg_fe = 2130837773;
    public static final int ui_kit_secondary_btn_bg_kit = 2130837774;
    public static final int ui_kit_secondary_btn_bg_light = 2130837775;
    public static final int ui_kit_secondary_btn_bg_normal_kit = 2130837776;
    public static final int ui_kit_secondary_btn_bg_pressed_kit = 2130837777;
    /**
     * The plain, error and normal spinner sets cover dark, erika, kit and light but not fe. The
     * spinner_image sets cover dark, fe and light in plain, disabled and normal forms.
     */
    public static final int ui_kit_spinner_dark = 2130837778;
    public static final int ui_kit_spinner_erika = 2130837779;
    public static final int ui_kit_spinner_error_dark = 2130837780;
    public static final int ui_kit_spinner_error_erika = 2130837781;
    public static final int ui_kit_spinner_error_kit = 2130837782;
    public static final int ui_kit_spinner_error_light = 2130837783;
    public static final int ui_kit_spinner_image_dark = 2130837784;
    public static final int ui_kit_spinner_image_disabled_dark = 2130837785;
    public static final int ui_kit_spinner_image_disabled_fe = 2130837786;
    public static final int ui_kit_spinner_image_disabled_light = 2130837787;
    public static final int ui_kit_spinner_image_fe = 2130837788;
    public static final int ui_kit_spinner_image_light = 2130837789;
    public static final int ui_kit_spinner_image_normal_dark = 2130837790;
    public static final int ui_kit_spinner_image_normal_fe = 2130837791;
    public static final int ui_kit_spinner_image_normal_light = 2130837792;
    public static final int ui_kit_spinner_kit = 2130837793;
    public static final int ui_kit_spinner_light = 2130837794;
    public static final int ui_kit_spinner_normal_dark = 2130837795;
    public static final int ui_kit_spinner_normal_erika = 2130837796;
    public static final int ui_kit_spinner_normal_kit = 2130837797;
    public static final int ui_kit_spinner_normal_light = 2130837798;
    public static final int ui_kit_strong_password = 2130837799;
    public static final int ui_kit_valid_image = 2130837800;
    public static final int ui_kit_valid_image_erika = 2130837801;
    public static final int ui_kit_valid_image_fe = 2130837802;
    public static final int ui_kit_weak_password = 2130837803;
}
