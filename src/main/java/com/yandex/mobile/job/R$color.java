/*
 * Maps each color resource name to the integer identifier the Android resource system uses to look
 * that resource up, and holds nothing but these constants. Callers pass one of these IDs to a
 * lookup such as Resources.getColor or getColorStateList to get the real value, so the numbers are
 * keys into the packaged resource table and not ARGB colors. All 300 IDs share the 0x7f0d prefix
 * and together fill 0x7f0d0000 to 0x7f0d012b with no gaps or repeats. Each field is a static final
 * int set from a literal, so javac copies the value into every class that reads it, and changing a
 * number here alone leaves those callers holding the old value.
 */
package com.yandex.mobile.job;

/**
 * Final, with only constant fields, so it keeps no state and needs no setup; it serves purely as a
 * namespace that callers reference by field name.
 */
public final class R$color {
    /**
     * Entries like this one are numbered in a second block, 0x0110 to 0x012b, which starts right
     * after the last entry of the main block, so numeric order does not follow the alphabetical
     * order of the names. Worked split of this ID under the platform's package/type/entry layout:
     * 0x7f0d0110 gives package byte 0x7f, type byte 0x0d and entry 0x0110, which is 272 and equals
     * the number of main-block entries.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0d0110;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0d0111;
    /**
     * First entry of the main block at entry index 0. Each later main-block field in source order
     * is exactly one higher than the main-block field before it, through index 271 at the end of
     * the class.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0d0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0d0112;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0d0113;
    public static final int abc_primary_text_material_dark = 0x7f0d0114;
    public static final int abc_primary_text_material_light = 0x7f0d0115;
    /**
     * abc_search_url_text is in the second block, while its three suffixed siblings below are in
     * the main block, so the four IDs are not consecutive even though the names are; no ID can be
     * worked out from another by adding an offset.
     */
    public static final int abc_search_url_text = 0x7f0d0116;
    public static final int abc_search_url_text_normal = 0x7f0d0001;
    public static final int abc_search_url_text_pressed = 0x7f0d0002;
    public static final int abc_search_url_text_selected = 0x7f0d0003;
    public static final int abc_secondary_text_material_dark = 0x7f0d0117;
    public static final int abc_secondary_text_material_light = 0x7f0d0118;
    public static final int about_grey = 0x7f0d0004;
    public static final int accent = 0x7f0d0005;
    public static final int accent_material_dark = 0x7f0d0006;
    public static final int accent_material_light = 0x7f0d0007;
    public static final int actionbar_toolbar_bg = 0x7f0d0008;
    public static final int activated_grey = 0x7f0d0009;
    public static final int active_yellow = 0x7f0d000a;
    /**
     * active_yellow and am_active_yellow are separate entries at 0x7f0d000a and 0x7f0d000b; a
     * shared word in the name does not make them share a value, and what each resolves to comes
     * from the resource table, not from this class.
     */
    public static final int am_active_yellow = 0x7f0d000b;
    public static final int am_background = 0x7f0d000c;
    public static final int am_background_dark = 0x7f0d000d;
    public static final int am_black = 0x7f0d000e;
    /**
     * The numbers in names such as _alpha_80 and _opacity_10 are part of the name only; this class
     * records no transparency, since each field is just an identifier.
     */
    public static final int am_black_alpha_80 = 0x7f0d000f;
    public static final int am_black_opacity_10 = 0x7f0d0010;
    public static final int am_black_opacity_30 = 0x7f0d0011;
    public static final int am_blue_music_ua = 0x7f0d0012;
    public static final int am_button = 0x7f0d0013;
    public static final int am_button_active = 0x7f0d0014;
    public static final int am_button_active_dark = 0x7f0d0015;
    public static final int am_button_dark = 0x7f0d0016;
    public static final int am_button_disabled = 0x7f0d0017;
    public static final int am_button_disabled_dark = 0x7f0d0018;
    public static final int am_empty_background = 0x7f0d0019;
    public static final int am_empty_background_dark = 0x7f0d001a;
    public static final int am_peachy_yellow = 0x7f0d001b;
    public static final int am_red = 0x7f0d001c;
    /**
     * The am_social_ entries run consecutively from 0x7f0d001d to 0x7f0d0022 only because they are
     * alphabetically adjacent in the main block; code should reference each one by its field
     * rather than iterate over the numeric range.
     */
    public static final int am_social_fb = 0x7f0d001d;
    public static final int am_social_google = 0x7f0d001e;
    public static final int am_social_mailru = 0x7f0d001f;
    public static final int am_social_ok = 0x7f0d0020;
    public static final int am_social_tw = 0x7f0d0021;
    public static final int am_social_vk = 0x7f0d0022;
    public static final int am_text_primary = 0x7f0d0023;
    public static final int am_text_primary_dark = 0x7f0d0024;
    public static final int am_text_secondary = 0x7f0d0025;
    public static final int am_text_secondary_dark = 0x7f0d0026;
    public static final int am_textview_url = 0x7f0d0027;
    public static final int am_textview_url_active = 0x7f0d0028;
    public static final int am_textview_url_active_dark = 0x7f0d0029;
    public static final int am_textview_url_dark = 0x7f0d002a;
    public static final int am_toolbar_divider = 0x7f0d002b;
    public static final int am_toolbar_divider_dark = 0x7f0d002c;
    public static final int am_white = 0x7f0d002d;
    public static final int am_white_social_icon_title_text_color = 0x7f0d002e;
    public static final int am_yellow_yandex = 0x7f0d002f;
    /**
     * Dark and light variants are separate IDs, adjacent here at 0x7f0d0030 and 0x7f0d0031;
     * nothing in this class chooses between them, so the caller picks the variant by picking the
     * field.
     */
    public static final int background_floating_material_dark = 0x7f0d0030;
    public static final int background_floating_material_light = 0x7f0d0031;
    public static final int background_material_dark = 0x7f0d0032;
    public static final int background_material_light = 0x7f0d0033;
    public static final int bean_red = 0x7f0d0034;
    public static final int black = 0x7f0d0035;
    public static final int block_background = 0x7f0d0036;
    public static final int blue = 0x7f0d0037;
    public static final int border_color = 0x7f0d0038;
    public static final int border_color_dark = 0x7f0d0039;
    public static final int bright_foreground_disabled_material_dark = 0x7f0d003a;
    public static final int bright_foreground_disabled_material_light = 0x7f0d003b;
    public static final int bright_foreground_inverse_material_dark = 0x7f0d003c;
    public static final int bright_foreground_inverse_material_light = 0x7f0d003d;
    public static final int bright_foreground_material_dark = 0x7f0d003e;
    public static final int bright_foreground_material_light = 0x7f0d003f;
    /**
     * btn_bar_btn_text is in the second block at 0x7f0d0119, while btn_bar_btn_text_disabled just
     * below is in the main block at 0x7f0d0040; the two differ by 0xd9, so closely related names
     * can carry unrelated numbers.
     */
    public static final int btn_bar_btn_text = 0x7f0d0119;
    public static final int btn_bar_btn_text_disabled = 0x7f0d0040;
    public static final int button_material_dark = 0x7f0d0041;
    public static final int button_material_light = 0x7f0d0042;
    public static final int button_raised = 0x7f0d011a;
    public static final int clickable_text = 0x7f0d0043;
    public static final int dark = 0x7f0d0044;
    public static final int dark_grey = 0x7f0d0045;
    public static final int date_background_color = 0x7f0d0046;
    public static final int dim_foreground_disabled_material_dark = 0x7f0d0047;
    public static final int dim_foreground_disabled_material_light = 0x7f0d0048;
    public static final int dim_foreground_material_dark = 0x7f0d0049;
    public static final int dim_foreground_material_light = 0x7f0d004a;
    public static final int edit_text_border_default = 0x7f0d004b;
    public static final int error_color = 0x7f0d004c;
    public static final int fab_stroke_end_inner_color = 0x7f0d004d;
    public static final int fab_stroke_end_outer_color = 0x7f0d004e;
    public static final int fab_stroke_top_inner_color = 0x7f0d004f;
    public static final int fab_stroke_top_outer_color = 0x7f0d0050;
    public static final int gray_text_color = 0x7f0d0051;
    public static final int green = 0x7f0d0052;
    public static final int grey1 = 0x7f0d0053;
    public static final int grey2 = 0x7f0d0054;
    public static final int grey3 = 0x7f0d0055;
    /**
     * Mixed-case names such as headerTextColor are ordered here as if lowercase, between grey3 and
     * highlighted_; a source reference must match the field name exactly, case included, or it
     * will not compile.
     */
    public static final int headerTextColor = 0x7f0d0056;
    public static final int highlighted_text_material_dark = 0x7f0d0057;
    public static final int highlighted_text_material_light = 0x7f0d0058;
    public static final int hint_foreground_material_dark = 0x7f0d0059;
    public static final int hint_foreground_material_light = 0x7f0d005a;
    public static final int job_date = 0x7f0d005b;
    public static final int job_filter_disabled = 0x7f0d005c;
    public static final int job_list_background = 0x7f0d005d;
    public static final int job_viewed_background = 0x7f0d005e;
    public static final int light_white = 0x7f0d005f;
    public static final int lineSeparator = 0x7f0d0060;
    public static final int link_text_material_dark = 0x7f0d0061;
    public static final int link_text_material_light = 0x7f0d0062;
    public static final int material_blue_500 = 0x7f0d0063;
    public static final int material_blue_600 = 0x7f0d0064;
    public static final int material_blue_grey_800 = 0x7f0d0065;
    public static final int material_blue_grey_900 = 0x7f0d0066;
    public static final int material_blue_grey_950 = 0x7f0d0067;
    public static final int material_deep_teal_200 = 0x7f0d0068;
    public static final int material_deep_teal_500 = 0x7f0d0069;
    public static final int menu_separator = 0x7f0d006a;
    public static final int network_error_bg = 0x7f0d006b;
    public static final int new_jobs_text = 0x7f0d006c;
    public static final int peachy_yellow = 0x7f0d006d;
    public static final int primary_color = 0x7f0d006e;
    public static final int primary_color_accent = 0x7f0d006f;
    public static final int primary_color_accent_trans = 0x7f0d0070;
    public static final int primary_color_dark = 0x7f0d0071;
    public static final int primary_dark_material_dark = 0x7f0d0072;
    public static final int primary_dark_material_light = 0x7f0d0073;
    public static final int primary_material_dark = 0x7f0d0074;
    public static final int primary_material_light = 0x7f0d0075;
    public static final int primary_text_default_material_dark = 0x7f0d0076;
    public static final int primary_text_default_material_light = 0x7f0d0077;
    public static final int primary_text_disabled_material_dark = 0x7f0d0078;
    public static final int primary_text_disabled_material_light = 0x7f0d0079;
    public static final int primary_toolbar = 0x7f0d007a;
    public static final int primary_window_background = 0x7f0d007b;
    /**
     * The three reg_password_ entries take consecutive IDs 0x7f0d007c to 0x7f0d007e in
     * alphabetical order (medium, strong, weak), which is not a strength ranking; code that maps a
     * strength level to a color must use the fields by name.
     */
    public static final int reg_password_medium = 0x7f0d007c;
    public static final int reg_password_strong = 0x7f0d007d;
    public static final int reg_password_weak = 0x7f0d007e;
    public static final int ripple_material_dark = 0x7f0d007f;
    public static final int ripple_material_light = 0x7f0d0080;
    public static final int ros_trud = 0x7f0d0081;
    public static final int rotten_job = 0x7f0d0082;
    public static final int secondary_text_default_material_dark = 0x7f0d0083;
    public static final int secondary_text_default_material_light = 0x7f0d0084;
    public static final int secondary_text_disabled_material_dark = 0x7f0d0085;
    public static final int secondary_text_disabled_material_light = 0x7f0d0086;
    public static final int shadow_end_color = 0x7f0d0087;
    public static final int shadow_mid_color = 0x7f0d0088;
    public static final int shadow_start_color = 0x7f0d0089;
    public static final int snackbar_background_color = 0x7f0d008a;
    public static final int splash_screen_bg = 0x7f0d008b;
    public static final int ssl_pinning_dialog_background = 0x7f0d008c;
    public static final int ssl_pinning_dialog_negative_text_color = 0x7f0d008d;
    public static final int ssl_pinning_dialog_neutral_text_color = 0x7f0d008e;
    public static final int ssl_pinning_dialog_text_color = 0x7f0d008f;
    public static final int status_bar_light_bg = 0x7f0d0090;
    public static final int subheaderTextColor = 0x7f0d0091;
    public static final int switch_thumb_disabled_material_dark = 0x7f0d0092;
    public static final int switch_thumb_disabled_material_light = 0x7f0d0093;
    /**
     * The two switch_thumb_material_ entries are second-block IDs 0x7f0d011b and 0x7f0d011c, while
     * the _disabled_ and _normal_ variants around them are main-block IDs; using the wrong field
     * returns a different resource and does not fail.
     */
    public static final int switch_thumb_material_dark = 0x7f0d011b;
    public static final int switch_thumb_material_light = 0x7f0d011c;
    public static final int switch_thumb_normal_material_dark = 0x7f0d0094;
    public static final int switch_thumb_normal_material_light = 0x7f0d0095;
    public static final int textColorPrimary = 0x7f0d0096;
    public static final int textColorPrimaryTransparent = 0x7f0d0097;
    public static final int the_new_white = 0x7f0d0098;
    public static final int transparent = 0x7f0d0099;
    /**
     * From here to ui_kit_white, the ui_kit_ entries use the suffixes _dark, _light, _kit, _erika
     * and _fe, but not every base name has all five. For example,
     * ui_kit_primary_btn_bg_normal_erika exists with no _fe, _dark or _light partner, so naming a
     * variant that is not listed is a compile error.
     */
    public static final int ui_kit_accented_dark = 0x7f0d009a;
    public static final int ui_kit_accented_erika = 0x7f0d009b;
    public static final int ui_kit_accented_fe = 0x7f0d009c;
    public static final int ui_kit_accented_light = 0x7f0d009d;
    public static final int ui_kit_actionbar_bg_dark = 0x7f0d009e;
    public static final int ui_kit_actionbar_bg_light = 0x7f0d009f;
    public static final int ui_kit_actionbar_bottom_dark = 0x7f0d00a0;
    public static final int ui_kit_actionbar_bottom_light = 0x7f0d00a1;
    /**
     * This group is spelled bar_buton_ and has the _dark, _kit and _light suffixes, while the
     * _erika and _fe variants further down are spelled bar_button_; callers must use each spelling
     * exactly as it appears here.
     */
    public static final int ui_kit_bar_buton_bg_dark = 0x7f0d00a2;
    public static final int ui_kit_bar_buton_bg_kit = 0x7f0d00a3;
    public static final int ui_kit_bar_buton_bg_light = 0x7f0d00a4;
    public static final int ui_kit_bar_buton_bg_pressed_dark = 0x7f0d00a5;
    public static final int ui_kit_bar_buton_bg_pressed_kit = 0x7f0d00a6;
    public static final int ui_kit_bar_buton_bg_pressed_light = 0x7f0d00a7;
    public static final int ui_kit_bar_buton_border_dark = 0x7f0d00a8;
    public static final int ui_kit_bar_buton_border_kit = 0x7f0d00a9;
    public static final int ui_kit_bar_buton_border_light = 0x7f0d00aa;
    public static final int ui_kit_bar_button_bg_erika = 0x7f0d00ab;
    public static final int ui_kit_bar_button_bg_fe = 0x7f0d00ac;
    public static final int ui_kit_bar_button_bg_pressed_erika = 0x7f0d00ad;
    public static final int ui_kit_bar_button_bg_pressed_fe = 0x7f0d00ae;
    public static final int ui_kit_bar_button_border_erika = 0x7f0d00af;
    public static final int ui_kit_bar_button_border_fe = 0x7f0d00b0;
    public static final int ui_kit_bar_button_font_color_dark = 0x7f0d00b1;
    public static final int ui_kit_bar_button_font_color_erika = 0x7f0d00b2;
    public static final int ui_kit_bar_button_font_color_fe = 0x7f0d00b3;
    public static final int ui_kit_bar_button_font_color_kit = 0x7f0d00b4;
    public static final int ui_kit_bar_button_font_color_light = 0x7f0d00b5;
    public static final int ui_kit_bg_finish_fe = 0x7f0d00b6;
    public static final int ui_kit_bg_start_fe = 0x7f0d00b7;
    public static final int ui_kit_black = 0x7f0d00b8;
    public static final int ui_kit_bright_error_fe = 0x7f0d00b9;
    public static final int ui_kit_dialog_bg_light = 0x7f0d00ba;
    public static final int ui_kit_dialog_divider = 0x7f0d00bb;
    public static final int ui_kit_dialog_header_text_color_fe = 0x7f0d00bc;
    public static final int ui_kit_dialog_header_text_color_light = 0x7f0d00bd;
    public static final int ui_kit_dialog_item_pressed_light = 0x7f0d00be;
    public static final int ui_kit_edittext_bg_dark = 0x7f0d00bf;
    public static final int ui_kit_edittext_bg_erika = 0x7f0d00c0;
    public static final int ui_kit_edittext_bg_fe = 0x7f0d00c1;
    public static final int ui_kit_edittext_bg_kit = 0x7f0d00c2;
    public static final int ui_kit_edittext_bg_light = 0x7f0d00c3;
    public static final int ui_kit_edittext_border_dark = 0x7f0d00c4;
    public static final int ui_kit_edittext_border_erika = 0x7f0d00c5;
    public static final int ui_kit_edittext_border_fe = 0x7f0d00c6;
    public static final int ui_kit_edittext_border_focused_dark = 0x7f0d00c7;
    public static final int ui_kit_edittext_border_focused_erika = 0x7f0d00c8;
    public static final int ui_kit_edittext_border_focused_fe = 0x7f0d00c9;
    public static final int ui_kit_edittext_border_focused_light = 0x7f0d00ca;
    public static final int ui_kit_edittext_border_kit = 0x7f0d00cb;
    public static final int ui_kit_edittext_border_light = 0x7f0d00cc;
    public static final int ui_kit_edittext_font_color_dark = 0x7f0d00cd;
    public static final int ui_kit_edittext_font_color_erika = 0x7f0d00ce;
    public static final int ui_kit_edittext_font_color_fe = 0x7f0d00cf;
    public static final int ui_kit_edittext_font_color_light = 0x7f0d00d0;
    public static final int ui_kit_edittext_hint_color_dark = 0x7f0d00d1;
    public static final int ui_kit_edittext_hint_color_erika = 0x7f0d00d2;
    public static final int ui_kit_edittext_hint_color_fe = 0x7f0d00d3;
    public static final int ui_kit_edittext_hint_color_kit = 0x7f0d00d4;
    public static final int ui_kit_edittext_hint_color_light = 0x7f0d00d5;
    /**
     * The five _hint_color_sel_ entries are second-block IDs 0x7f0d011d to 0x7f0d0121, while the
     * plain _hint_color_ entries just above are main-block IDs 0x7f0d00d1 to 0x7f0d00d5. The two
     * sets differ by a steady 0x4c only because each is an alphabetical run of five with the same
     * suffixes.
     */
    public static final int ui_kit_edittext_hint_color_sel_dark = 0x7f0d011d;
    public static final int ui_kit_edittext_hint_color_sel_erika = 0x7f0d011e;
    public static final int ui_kit_edittext_hint_color_sel_fe = 0x7f0d011f;
    public static final int ui_kit_edittext_hint_color_sel_kit = 0x7f0d0120;
    public static final int ui_kit_edittext_hint_color_sel_light = 0x7f0d0121;
    public static final int ui_kit_error = 0x7f0d00d6;
    public static final int ui_kit_focused_dark = 0x7f0d00d7;
    public static final int ui_kit_focused_erika = 0x7f0d00d8;
    public static final int ui_kit_focused_fe = 0x7f0d00d9;
    public static final int ui_kit_focused_light = 0x7f0d00da;
    public static final int ui_kit_inputs_erika = 0x7f0d00db;
    public static final int ui_kit_inputs_fe = 0x7f0d00dc;
    public static final int ui_kit_mask_bg_end_kit = 0x7f0d00dd;
    public static final int ui_kit_mask_bg_fe = 0x7f0d00de;
    public static final int ui_kit_mask_bg_start_kit = 0x7f0d00df;
    public static final int ui_kit_primary_btn_bg_disabled = 0x7f0d00e0;
    public static final int ui_kit_primary_btn_bg_normal = 0x7f0d00e1;
    public static final int ui_kit_primary_btn_bg_normal_erika = 0x7f0d00e2;
    public static final int ui_kit_primary_btn_bg_pressed = 0x7f0d00e3;
    public static final int ui_kit_primary_btn_font = 0x7f0d00e4;
    public static final int ui_kit_primary_btn_font_disabled = 0x7f0d00e5;
    /**
     * ui_kit_primary_btn_font_sel and its _fe form are second-block entries 0x7f0d0122 and
     * 0x7f0d0123, listed between the main-block _font_disabled and _stroke_disabled fields in
     * source order.
     */
    public static final int ui_kit_primary_btn_font_sel = 0x7f0d0122;
    public static final int ui_kit_primary_btn_font_sel_fe = 0x7f0d0123;
    public static final int ui_kit_primary_btn_stroke_disabled = 0x7f0d00e6;
    public static final int ui_kit_primary_btn_stroke_normal = 0x7f0d00e7;
    public static final int ui_kit_primary_btn_stroke_pressed = 0x7f0d00e8;
    public static final int ui_kit_primary_dark = 0x7f0d00e9;
    public static final int ui_kit_primary_erika = 0x7f0d00ea;
    public static final int ui_kit_primary_fe = 0x7f0d00eb;
    public static final int ui_kit_primary_kit = 0x7f0d00ec;
    public static final int ui_kit_primary_light = 0x7f0d00ed;
    public static final int ui_kit_progress_bg_dark = 0x7f0d00ee;
    public static final int ui_kit_progress_bg_light = 0x7f0d00ef;
    public static final int ui_kit_progress_dark = 0x7f0d00f0;
    public static final int ui_kit_progress_light = 0x7f0d00f1;
    public static final int ui_kit_secondary_dark = 0x7f0d00f2;
    public static final int ui_kit_secondary_erika = 0x7f0d00f3;
    public static final int ui_kit_secondary_fe = 0x7f0d00f4;
    public static final int ui_kit_secondary_kit = 0x7f0d00f5;
    public static final int ui_kit_secondary_light = 0x7f0d00f6;
    public static final int ui_kit_secondary_text_dark = 0x7f0d00f7;
    public static final int ui_kit_secondary_text_erika = 0x7f0d00f8;
    public static final int ui_kit_secondary_text_fe = 0x7f0d00f9;
    public static final int ui_kit_secondary_text_light = 0x7f0d00fa;
    /**
     * The spinner text color entries are in the second block and come only in the _dark, _erika,
     * _fe and _light forms; unlike several groups above, there is no _kit variant.
     */
    public static final int ui_kit_spinner_text_color_dark = 0x7f0d0124;
    public static final int ui_kit_spinner_text_color_erika = 0x7f0d0125;
    public static final int ui_kit_spinner_text_color_fe = 0x7f0d0126;
    public static final int ui_kit_spinner_text_color_light = 0x7f0d0127;
    /**
     * Two similarly named sets exist: ui_kit_text_link_color_ in the second block (0x7f0d0128 to
     * 0x7f0d012b) and ui_kit_text_link_ in the main block (from 0x7f0d00fb, followed by a
     * _pressed_ set). Only the word color tells them apart, so swapping one for the other yields a
     * different resource.
     */
    public static final int ui_kit_text_link_color_dark = 0x7f0d0128;
    public static final int ui_kit_text_link_color_erika = 0x7f0d0129;
    public static final int ui_kit_text_link_color_fe = 0x7f0d012a;
    public static final int ui_kit_text_link_color_light = 0x7f0d012b;
    public static final int ui_kit_text_link_dark = 0x7f0d00fb;
    public static final int ui_kit_text_link_erika = 0x7f0d00fc;
    public static final int ui_kit_text_link_fe = 0x7f0d00fd;
    public static final int ui_kit_text_link_light = 0x7f0d00fe;
    public static final int ui_kit_text_link_pressed_dark = 0x7f0d00ff;
    public static final int ui_kit_text_link_pressed_erika = 0x7f0d0100;
    public static final int ui_kit_text_link_pressed_fe = 0x7f0d0101;
    public static final int ui_kit_text_link_pressed_light = 0x7f0d0102;
    public static final int ui_kit_transparent = 0x7f0d0103;
    public static final int ui_kit_white = 0x7f0d0104;
    public static final int violet = 0x7f0d0105;
    public static final int white = 0x7f0d0106;
    public static final int white_grey = 0x7f0d0107;
    public static final int white_grey_dark = 0x7f0d0108;
    /**
     * The ypl_ entries are the last seven of the main block, 0x7f0d0109 to 0x7f0d010f, in
     * alphabetical order.
     */
    public static final int ypl_banner_area_background = 0x7f0d0109;
    public static final int ypl_banner_btn_txt_colors = 0x7f0d010a;
    public static final int ypl_banner_message_color = 0x7f0d010b;
    public static final int ypl_banner_title_color = 0x7f0d010c;
    public static final int ypl_button_close_background = 0x7f0d010d;
    public static final int ypl_interstitial_btn_text = 0x7f0d010e;
    /**
     * Last main-block ID, 0x7f0d010f, at entry 271; the next index, 0x0110, is the first
     * second-block ID at the top of the class, which is how the two blocks join into one gap-free
     * range.
     */
    public static final int ypl_interstitial_btn_text_pressed = 0x7f0d010f;
}
