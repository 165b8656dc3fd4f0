/*
 * Declares, as public int constants, the identifiers of the app's dimension-group resources, one
 * field per named entry. There are no methods and no state beyond these constants. The numbers are
 * identifiers, not sizes: no measurement, pixel count or density-independent amount appears
 * anywhere here. Every field is a constant variable, so Java compilers copy each value into the
 * classes that reference it, and an edited value reaches those classes only after they are
 * recompiled. Because the fields are compile-time constants, they can also serve as case labels in
 * a switch.
 */
package com.yandex.mobile.job;

/**
 * Final, so no subclass can add or shadow entries. It declares no constructor, so Java supplies a
 * public no-argument one, but nothing here needs an instance because every member is static.
 */
public final class R$dimen {
    /**
     * loader_progress_size is 2131230865 while job_address_minimal_height on the next line is
     * 2131230864. Declaration order does not follow numeric order, so a new entry's value cannot
     * be taken from the field written above it.
     */
    public static final int loader_progress_size = 2131230865;
    public static final int job_address_minimal_height = 2131230864;
    /**
     * The three captcha entries hold neighbouring values: captcha_min_height 2131230844,
     * captcha_min_width 2131230845 and captcha_padding 2131230846. That is the alphabetical order
     * of their names, even though padding is declared first.
     */
    public static final int captcha_padding = 2131230846;
    public static final int captcha_min_height = 2131230844;
    public static final int captcha_min_width = 2131230845;
    /**
     * separator_size (2131230880) and separator_size_prefs (2131230881, declared much further
     * down) are separate entries with separate identifiers, so changing one leaves the other
     * untouched.
     */
    public static final int separator_size = 2131230880;
    public static final int default_button_min_height = 2131230848;
    public static final int default_button_reg_text_size = 2131230849;
    public static final int divider_vertical_width = 2131230853;
    /**
     * The word negative belongs to the name only; like every field here, this one holds a positive
     * identifier, 2131230874.
     */
    public static final int negative_separator_size = 2131230874;
    /**
     * space, space2, space3, space4 and spacehalf take 2131230886 through 2131230890 in that
     * order. The digits and the word half are part of the names, and this class records no
     * relation between the sizes they hint at.
     */
    public static final int space = 2131230886;
    public static final int space2 = 2131230887;
    public static final int space3 = 2131230888;
    public static final int space4 = 2131230889;
    public static final int spacehalf = 2131230890;
    /**
     * subspace through subspacehalf continue the same numbering at 2131230898 to 2131230901, after
     * the ssl_pinning_ entries at 2131230891 to 2131230897 and before tab_max_width at 2131230902.
     * In this stretch, values rise with the alphabetical order of the names.
     */
    public static final int subspace = 2131230898;
    public static final int subspace2 = 2131230899;
    public static final int subspace3 = 2131230900;
    public static final int subspacehalf = 2131230901;
    public static final int company_icon_size = 2131230847;
    /**
     * Height comes before width here both by name and by value: 2131230875, then 2131230876.
     */
    public static final int notification_large_icon_height = 2131230875;
    public static final int notification_large_icon_width = 2131230876;
    public static final int notification_subtext_size = 2131230877;
    public static final int secondary_action_margin = 2131230879;
    /**
     * The am_ entries fall into two separate numeric stretches. Most sit between 2131230809 and
     * 2131230841, while am_reg_select_service_width, the am_social_title margins and the
     * am_padding, am_text_size, am_dialog_payment_min_margin and am_min_credentials_height entries
     * lie between 2131230726 and 2131230747.
     */
    public static final int am_button_text_size_music = 2131230814;
    public static final int am_content_width = 2131230816;
    public static final int am_credentials_footer_padding_bottom_kit = 2131230818;
    public static final int am_credentials_captcha_vertical_margin = 2131230817;
    public static final int am_credentials_social_height = 2131230823;
    public static final int am_credentials_wrapper_top_botton_padding = 2131230824;
    public static final int am_dialog_padding_side = 2131230825;
    public static final int am_external_button_height = 2131230827;
    public static final int am_external_text_size = 2131230829;
    public static final int am_social_title_margin_bottom = 2131230727;
    public static final int am_social_title_margin_top = 2131230728;
    public static final int am_payment_token_captcha_vertical_margin = 2131230830;
    public static final int am_payment_token_password_margin_top = 2131230831;
    public static final int am_reg_select_service_width = 2131230726;
    public static final int am_actionbar_height = 2131230811;
    public static final int am_actionbar_padding_side = 2131230812;
    public static final int am_phone_size_music_ua = 2131230832;
    public static final int am_reg_eula_margin_top = 2131230834;
    public static final int am_edge_margin_music_ua = 2131230826;
    /**
     * activity_horizontal_margin is 2131230758, far from activity_vertical_margin at 2131230808,
     * so paired names do not imply adjacent values.
     */
    public static final int activity_horizontal_margin = 2131230758;
    public static final int am_min_credentials_height = 2131230747;
    public static final int am_reg_retail_button_separator_width = 2131230839;
    public static final int am_account_list_padding = 2131230810;
    public static final int am_content_padding_side = 2131230815;
    public static final int am_credentials_login_margin_top = 2131230820;
    public static final int am_external_padding_vertical = 2131230828;
    public static final int am_reg_horizontal_separator_width_erika = 2131230835;
    public static final int am_account_avatar_offset = 2131230809;
    public static final int am_social_button_margin = 2131230841;
    public static final int am_reg_block_padding_bottom = 2131230833;
    public static final int am_reg_wrapper_padding = 2131230840;
    public static final int am_avatar_switcher_stroke_width = 2131230813;
    public static final int am_credentials_login_description_margin_bottom_kit = 2131230819;
    public static final int am_credentials_restore_button_margin_top_kit = 2131230821;
    public static final int am_reg_phonish_phone_width = 2131230837;
    public static final int am_reg_phonish_phone_width_min = 2131230838;
    public static final int am_credentials_social_button_size = 2131230822;
    public static final int am_reg_phonish_description_padding_bottom = 2131230836;
    /**
     * Declared out of order, but by value these run am_padding_l 2131230735, am_padding_m
     * 2131230736, am_padding_s 2131230737, am_padding_s_plus 2131230738, am_padding_xl 2131230739,
     * then am_text_size_l 2131230740, am_text_size_m 2131230741 and am_text_size_s 2131230742.
     */
    public static final int am_padding_s_plus = 2131230738;
    public static final int am_text_size_l = 2131230740;
    public static final int am_padding_m = 2131230736;
    public static final int am_padding_s = 2131230737;
    public static final int am_text_size_s = 2131230742;
    public static final int am_text_size_m = 2131230741;
    public static final int am_padding_xl = 2131230739;
    public static final int am_dialog_payment_min_margin = 2131230746;
    public static final int am_padding_l = 2131230735;
    public static final int action_bar_text_start = 2131230807;
    public static final int activity_vertical_margin = 2131230808;
    /**
     * The abc_ entries also straddle stretches. abc_alert_dialog_button_bar_height, at 2131230720,
     * is the lowest value in the class, and abc_action_bar_default_height_material follows at
     * 2131230721. The large block from abc_action_bar_stacked_max_height (2131230761) to
     * abc_text_size_title_material (2131230806) rises in name order.
     */
    public static final int abc_action_bar_default_height_material = 2131230721;
    public static final int abc_action_bar_default_padding_material = 2131230722;
    public static final int abc_action_bar_progress_bar_size = 2131230723;
    public static final int abc_action_bar_stacked_max_height = 2131230761;
    public static final int abc_action_bar_stacked_tab_max_width = 2131230762;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230763;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131230764;
    public static final int abc_action_button_min_height_material = 2131230765;
    public static final int abc_action_button_min_width_material = 2131230766;
    public static final int abc_action_button_min_width_overflow_material = 2131230767;
    public static final int abc_alert_dialog_button_bar_height = 2131230720;
    public static final int abc_button_inset_horizontal_material = 2131230768;
    public static final int abc_button_inset_vertical_material = 2131230769;
    public static final int abc_button_padding_horizontal_material = 2131230770;
    public static final int abc_button_padding_vertical_material = 2131230771;
    /**
     * The mixed case in abc_config_prefDialogWidth is part of the identifier. Java names are
     * case-sensitive, so every reference must match it exactly.
     */
    public static final int abc_config_prefDialogWidth = 2131230729;
    public static final int abc_control_corner_material = 2131230772;
    public static final int abc_control_inset_material = 2131230773;
    public static final int abc_control_padding_material = 2131230774;
    public static final int abc_dialog_list_padding_vertical_material = 2131230775;
    public static final int abc_dialog_min_width_major = 2131230776;
    public static final int abc_dialog_min_width_minor = 2131230777;
    public static final int abc_dialog_padding_material = 2131230778;
    public static final int abc_dialog_padding_top_material = 2131230779;
    /**
     * Though named for an alpha, these two entries, like disabled_alpha_material_dark and
     * disabled_alpha_material_light further down, are filed in this dimension group. Each field
     * holds only an identifier, 2131230780 and 2131230781 here, and no alpha value.
     */
    public static final int abc_disabled_alpha_material_dark = 2131230780;
    public static final int abc_disabled_alpha_material_light = 2131230781;
    public static final int abc_dropdownitem_icon_width = 2131230782;
    public static final int abc_dropdownitem_text_padding_left = 2131230783;
    public static final int abc_dropdownitem_text_padding_right = 2131230784;
    public static final int abc_edit_text_inset_bottom_material = 2131230785;
    public static final int abc_edit_text_inset_horizontal_material = 2131230786;
    public static final int abc_edit_text_inset_top_material = 2131230787;
    /**
     * Named for a z value, but stored, like the rest, as a plain identifier: 2131230788.
     */
    public static final int abc_floating_window_z = 2131230788;
    public static final int abc_list_item_padding_horizontal_material = 2131230789;
    public static final int abc_panel_menu_list_width = 2131230790;
    public static final int abc_search_view_preferred_width = 2131230791;
    public static final int abc_switch_padding = 2131230756;
    public static final int abc_text_size_body_1_material = 2131230792;
    public static final int abc_text_size_body_2_material = 2131230793;
    public static final int abc_text_size_button_material = 2131230794;
    public static final int abc_text_size_caption_material = 2131230795;
    public static final int abc_text_size_display_1_material = 2131230796;
    public static final int abc_text_size_display_2_material = 2131230797;
    public static final int abc_text_size_display_3_material = 2131230798;
    public static final int abc_text_size_display_4_material = 2131230799;
    public static final int abc_text_size_headline_material = 2131230800;
    public static final int abc_text_size_large_material = 2131230801;
    public static final int abc_text_size_medium_material = 2131230802;
    public static final int abc_text_size_menu_material = 2131230803;
    public static final int abc_text_size_small_material = 2131230804;
    public static final int abc_text_size_subhead_material = 2131230805;
    /**
     * The two toolbar text sizes, 2131230724 and 2131230725, sit in the low stretch rather than
     * beside the other abc_text_size_ entries at 2131230792 to 2131230806.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131230724;
    public static final int abc_text_size_title_material = 2131230806;
    public static final int abc_text_size_title_material_toolbar = 2131230725;
    /**
     * These last abc_ action-bar entries lie outside the main abc_ block. Their values are
     * 2131230743 to 2131230745, then 2131230760 and 2131230759, so none can be inferred from the
     * names of its neighbours.
     */
    public static final int abc_action_bar_content_inset_material = 2131230743;
    public static final int abc_action_bar_navigation_padding_start_material = 2131230744;
    public static final int abc_action_bar_overflow_padding_end_material = 2131230745;
    public static final int abc_action_bar_overflow_padding_start_material = 2131230760;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131230759;
    public static final int abc_search_view_text_min_width = 2131230730;
    /**
     * navigation_padding_top_default is 2131230757, well apart from the other navigation_ entries
     * at 2131230868 to 2131230873.
     */
    public static final int navigation_padding_top_default = 2131230757;
    public static final int snackbar_text_size = 2131230885;
    public static final int preference_search_view_height = 2131230878;
    /**
     * These two are distinct from abc_disabled_alpha_material_dark and
     * abc_disabled_alpha_material_light, which hold 2131230780 and 2131230781. Only the full name
     * selects an entry.
     */
    public static final int disabled_alpha_material_dark = 2131230851;
    public static final int disabled_alpha_material_light = 2131230852;
    public static final int default_checkbox_min_height = 2131230850;
    /**
     * Besides sizes, this group holds names for an animation's alpha, scale and duration. As
     * elsewhere, only identifiers are stored, 2131230891 through 2131230897 in alphabetical order,
     * from ssl_pinning_anim_alpha_opaque to ssl_pinning_btn_margin_top.
     */
    public static final int ssl_pinning_anim_alpha_opaque = 2131230891;
    public static final int ssl_pinning_anim_scale = 2131230895;
    public static final int ssl_pinning_anim_start_scale = 2131230896;
    public static final int ssl_pinning_btn_margin_top = 2131230897;
    public static final int ssl_pinning_anim_finish_scale = 2131230894;
    public static final int ssl_pinning_anim_alpha_transparent = 2131230892;
    public static final int ssl_pinning_anim_duration = 2131230893;
    /**
     * The ui_kit_ entries fill one unbroken stretch of fifty values in alphabetical name order,
     * from 2131230903 for ui_kit_actionbar_bottom up to 2131230952 for ui_kit_spinner_radius. The
     * declaration order here is unrelated to those values.
     */
    public static final int ui_kit_group_margin = 2131230937;
    public static final int ui_kit_bar_height = 2131230911;
    /**
     * Many ui_kit_ names come in a plain form and an _erika form, for example
     * ui_kit_primary_btn_height at 2131230942 and ui_kit_primary_btn_height_erika at 2131230943.
     * Each is its own entry, and nothing in this class links them or picks between them.
     */
    public static final int ui_kit_primary_btn_width_erika = 2131230946;
    public static final int ui_kit_primary_btn_height_erika = 2131230943;
    public static final int ui_kit_primary_btn_height = 2131230942;
    public static final int ui_kit_login_width = 2131230941;
    public static final int ui_kit_bar_btn_padding_side = 2131230910;
    public static final int ui_kit_primary_btn_left_right_padding = 2131230944;
    public static final int ui_kit_edittext_left_right_padding = 2131230928;
    public static final int ui_kit_edittext_top_bottom_padding = 2131230930;
    public static final int ui_kit_error_padding_bottom = 2131230934;
    public static final int ui_kit_error_padding_left_right = 2131230935;
    public static final int ui_kit_error_padding_top = 2131230936;
    public static final int ui_kit_header_font_size = 2131230938;
    public static final int ui_kit_header_font_size_erika = 2131230939;
    public static final int ui_kit_input_stroke_width = 2131230940;
    public static final int ui_kit_selected_input_stroke_width = 2131230949;
    public static final int ui_kit_actionbar_padding_erika = 2131230905;
    public static final int ui_kit_actionbar_padding_top = 2131230906;
    public static final int ui_kit_actionbar_padding_bottom = 2131230904;
    public static final int ui_kit_actionbar_bottom = 2131230903;
    public static final int ui_kit_bar_btn_margin_bottom_erika = 2131230909;
    public static final int ui_kit_bar_btn_margin_bottom = 2131230908;
    public static final int ui_kit_bar_btn_corners_kit = 2131230907;
    public static final int ui_kit_separator_width = 2131230950;
    public static final int ui_kit_primary_font_size_erika = 2131230948;
    public static final int ui_kit_primary_font_size = 2131230947;
    public static final int ui_kit_primary_btn_radius = 2131230945;
    public static final int ui_kit_edittext_top_padding_erika = 2131230931;
    public static final int ui_kit_edittext_validate_padding_erika = 2131230932;
    public static final int ui_kit_edittext_bottom_padding_erika = 2131230927;
    public static final int ui_kit_edittext_validate_padding_right = 2131230933;
    public static final int ui_kit_spinner_radius = 2131230952;
    public static final int ui_kit_dialog_min_width = 2131230926;
    public static final int ui_kit_edittext_radius = 2131230929;
    public static final int ui_kit_small_input_width = 2131230951;
    public static final int ui_kit_dialog_header_padding_top_erika = 2131230920;
    public static final int ui_kit_button_font_size_erika = 2131230912;
    public static final int ui_kit_dialog_header_padding_bottom_erika = 2131230917;
    public static final int ui_kit_dialog_item_padding_top_erika = 2131230924;
    public static final int ui_kit_dialog_item_padding_bottom_erika = 2131230922;
    public static final int ui_kit_dialog_list_size_erika = 2131230925;
    public static final int ui_kit_dialog_divider_width = 2131230913;
    public static final int ui_kit_dialog_header_padding_bottom = 2131230916;
    public static final int ui_kit_dialog_header_font_size = 2131230914;
    public static final int ui_kit_dialog_header_font_size_erika = 2131230915;
    public static final int ui_kit_dialog_header_padding_left_right = 2131230918;
    public static final int ui_kit_dialog_header_padding_top = 2131230919;
    public static final int ui_kit_dialog_item_padding_bottom = 2131230921;
    public static final int ui_kit_dialog_item_padding_top = 2131230923;
    /**
     * ypl_banner_image_btn_close_size (2131230755) lies apart from the other ypl_ entries. Those
     * run unbroken from ypl_app_font_size at 2131230953 to ypl_interstitial_btn_close_size at
     * 2131230979, the highest value in the class.
     */
    public static final int ypl_banner_image_btn_close_size = 2131230755;
    public static final int ypl_banner_icon_default_size = 2131230965;
    public static final int ypl_banner_positive_negative_btn_text_size = 2131230971;
    public static final int ypl_banner_title_text_size = 2131230973;
    public static final int ypl_banner_message_text_size = 2131230967;
    public static final int ypl_banner_area_height = 2131230960;
    public static final int ypl_banner_positive_negative_area_height = 2131230969;
    public static final int ypl_banner_icon_l_margin = 2131230966;
    public static final int ypl_banner_icon_bt_margin = 2131230964;
    public static final int ypl_banner_text_area_lr_padding = 2131230972;
    public static final int ypl_banner_positive_negative_area_lr_padding = 2131230970;
    public static final int ypl_banner_confirming_buttons_lr_padding = 2131230961;
    public static final int ypl_banner_confirming_buttons_t_padding = 2131230963;
    public static final int ypl_banner_confirming_buttons_min_width = 2131230962;
    public static final int ypl_banner_negative_btn_l_margin = 2131230968;
    public static final int ypl_button_close_are_width = 2131230974;
    public static final int ypl_button_close_fake_rt_margin = 2131230975;
    public static final int ypl_button_close_lr_margin = 2131230976;
    public static final int ypl_button_close_padding = 2131230977;
    public static final int ypl_interstitial_btn_close_padding = 2131230978;
    public static final int ypl_interstitial_btn_close_size = 2131230979;
    /**
     * By value, max comes before min here: ypl_badge_text_max_size is 2131230958 and
     * ypl_badge_text_min_size is 2131230959, following name order rather than size order.
     */
    public static final int ypl_badge_max_width = 2131230957;
    public static final int ypl_badge_text_min_size = 2131230959;
    public static final int ypl_badge_text_max_size = 2131230958;
    public static final int ypl_app_icon_height = 2131230954;
    public static final int ypl_app_icon_width = 2131230955;
    public static final int ypl_app_font_size = 2131230953;
    public static final int ypl_apps_spacing = 2131230956;
    /**
     * Named for a per-frame drag scroll limit, but stored only as identifier 2131230863, just
     * below job_address_minimal_height at 2131230864.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230863;
    public static final int big_toolbar_size = 2131230843;
    public static final int appbar_elevation = 2131230842;
    /**
     * The fab_ entries run 2131230854 to 2131230862 in name order, from fab_border_width to
     * fab_translation_z_pressed. fab_size_mini (2131230860) therefore precedes fab_size_normal
     * (2131230861).
     */
    public static final int fab_size_normal = 2131230861;
    public static final int fab_size_mini = 2131230860;
    public static final int fab_content_size = 2131230855;
    public static final int fab_elevation = 2131230856;
    public static final int fab_elevation_lollipop = 2131230857;
    public static final int fab_border_width = 2131230854;
    public static final int fab_scroll_threshold = 2131230858;
    public static final int fab_shadow_size = 2131230859;
    public static final int fab_translation_z_pressed = 2131230862;
    /**
     * These navigation_ entries occupy 2131230868 to 2131230873 in name order, from
     * navigation_elevation to navigation_separator_vertical_padding.
     */
    public static final int navigation_padding_bottom = 2131230872;
    public static final int navigation_icon_size = 2131230870;
    public static final int navigation_icon_padding = 2131230869;
    public static final int navigation_elevation = 2131230868;
    public static final int navigation_max_width = 2131230871;
    public static final int separator_size_prefs = 2131230881;
    public static final int navigation_separator_vertical_padding = 2131230873;
    /**
     * metro_cycle_margin and metro_cycle_size are adjacent, at 2131230866 and 2131230867.
     */
    public static final int metro_cycle_margin = 2131230866;
    public static final int metro_cycle_size = 2131230867;
    /**
     * tab_min_width is 2131230754, while tab_max_width, declared earlier, is 2131230902. The two
     * limits sit in different numeric stretches.
     */
    public static final int tab_min_width = 2131230754;
    /**
     * By value these run height_major 2131230731, height_minor 2131230732, width_major 2131230733
     * and width_minor 2131230734, the reverse of how they are declared.
     */
    public static final int dialog_fixed_width_major = 2131230733;
    public static final int dialog_fixed_width_minor = 2131230734;
    public static final int dialog_fixed_height_minor = 2131230732;
    public static final int dialog_fixed_height_major = 2131230731;
    public static final int tab_max_width = 2131230902;
    /**
     * The snackbar_ entries are split in two. snackbar_action_inline_max_width through
     * snackbar_padding_vertical_2lines take 2131230748 to 2131230753, and snackbar_elevation
     * through snackbar_text_size take 2131230882 to 2131230885. snackbar_padding_vertical and its
     * _2lines form are therefore far apart.
     */
    public static final int snackbar_min_width = 2131230752;
    public static final int snackbar_max_width = 2131230751;
    public static final int snackbar_padding_horizontal = 2131230883;
    public static final int snackbar_elevation = 2131230882;
    public static final int snackbar_padding_vertical = 2131230884;
    public static final int snackbar_background_corner_radius = 2131230749;
    public static final int snackbar_extra_spacing_horizontal = 2131230750;
    public static final int snackbar_padding_vertical_2lines = 2131230753;
    /**
     * This is the last field, yet it holds one of the lowest snackbar identifiers, 2131230748. A
     * field's position in the file carries no numeric meaning.
     */
    public static final int snackbar_action_inline_max_width = 2131230748;
}
