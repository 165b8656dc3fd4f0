/*
 * Maps dimension names to int resource ids. There are fifty entries, and their values run without
 * gaps from 2131230903 to 2131230952 in name order. Some names carry an _erika suffix and, by name
 * order, sit directly after their unsuffixed counterpart. For example, bar_btn_margin_bottom is
 * 2131230908 and bar_btn_margin_bottom_erika is 2131230909. Since the fields are constant
 * variables, callers hold copies of these numbers from compile time.
 */
package com.yandex.android.uikit;

public final class R$dimen {
    public static final int ui_kit_actionbar_bottom = 2131230903;
    public static final int ui_kit_actionbar_padding_bottom = 2131230904;
    /**
     * Name order places _erika before _top, so this entry falls between padding_bottom and
     * padding_top. That gives the three consecutive values 2131230904, 2131230905 and 2131230906.
     */
    public static final int ui_kit_actionbar_padding_erika = 2131230905;
    public static final int ui_kit_actionbar_padding_top = 2131230906;
    /**
     * bar_btn_corners_kit is the only entry in this class with a kit suffix.
     */
    public static final int ui_kit_bar_btn_corners_kit = 2131230907;
    public static final int ui_kit_bar_btn_margin_bottom = 2131230908;
    public static final int ui_kit_bar_btn_margin_bottom_erika = 2131230909;
    public static final int ui_kit_bar_btn_padding_side = 2131230910;
    public static final int ui_kit_bar_height = 2131230911;
    public static final int ui_kit_button_font_size_erika = 2131230912;
    public static final int ui_kit_dialog_divider_width = 2131230913;
    public static final int ui_kit_dialog_header_font_size = 2131230914;
    public static final int ui_kit_dialog_header_font_size_erika = 2131230915;
    public static final int ui_kit_dialog_header_padding_bottom = 2131230916;
    public static final int ui_kit_dialog_header_padding_bottom_erika = 2131230917;
    public static final int ui_kit_dialog_header_padding_left_right = 2131230918;
    public static final int ui_kit_dialog_header_padding_top = 2131230919;
    public static final int ui_kit_dialog_header_padding_top_erika = 2131230920;
    public static final int ui_kit_dialog_item_padding_bottom = 2131230921;
    public static final int ui_kit_dialog_item_padding_bottom_erika = 2131230922;
    public static final int ui_kit_dialog_item_padding_top = 2131230923;
    public static final int ui_kit_dialog_item_padding_top_erika = 2131230924;
    public static final int ui_kit_dialog_list_size_erika = 2131230925;
    public static final int ui_kit_dialog_min_width = 2131230926;
    /**
     * The erika set splits edittext padding into separate top and bottom values. The unsuffixed
     * set instead gives one top_bottom value and one left_right value.
     */
    public static final int ui_kit_edittext_bottom_padding_erika = 2131230927;
    public static final int ui_kit_edittext_left_right_padding = 2131230928;
    public static final int ui_kit_edittext_radius = 2131230929;
    public static final int ui_kit_edittext_top_bottom_padding = 2131230930;
    public static final int ui_kit_edittext_top_padding_erika = 2131230931;
    /**
     * The validate padding comes as an erika entry and a separate right entry, not as a suffix
     * pair of one name.
     */
    public static final int ui_kit_edittext_validate_padding_erika = 2131230932;
    public static final int ui_kit_edittext_validate_padding_right = 2131230933;
    public static final int ui_kit_error_padding_bottom = 2131230934;
    public static final int ui_kit_error_padding_left_right = 2131230935;
    public static final int ui_kit_error_padding_top = 2131230936;
    public static final int ui_kit_group_margin = 2131230937;
    public static final int ui_kit_header_font_size = 2131230938;
    public static final int ui_kit_header_font_size_erika = 2131230939;
    /**
     * input_stroke_width and selected_input_stroke_width are separate ids, 2131230940 and
     * 2131230949, so each measurement is looked up on its own.
     */
    public static final int ui_kit_input_stroke_width = 2131230940;
    public static final int ui_kit_login_width = 2131230941;
    public static final int ui_kit_primary_btn_height = 2131230942;
    /**
     * height and font size each have an unsuffixed and an erika entry. primary_btn_width_erika,
     * two lines below, has no unsuffixed width beside it.
     */
    public static final int ui_kit_primary_btn_height_erika = 2131230943;
    public static final int ui_kit_primary_btn_left_right_padding = 2131230944;
    public static final int ui_kit_primary_btn_radius = 2131230945;
    public static final int ui_kit_primary_btn_width_erika = 2131230946;
    public static final int ui_kit_primary_font_size = 2131230947;
    public static final int ui_kit_primary_font_size_erika = 2131230948;
    public static final int ui_kit_selected_input_stroke_width = 2131230949;
    public static final int ui_kit_separator_width = 2131230950;
    public static final int ui_kit_small_input_width = 2131230951;
    public static final int ui_kit_spinner_radius = 2131230952;
}
