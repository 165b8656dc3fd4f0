/*
 * Holds the int identifiers of an Android app's drawable resources, one public static final field
 * per name, for other code to pass to resource lookups such as getDrawable. The fields share no
 * state and need no call order. Each is a compile-time constant, so the Java compiler copies its
 * value into every class that reads it, and a changed value only reaches those classes when they
 * are rebuilt. Names run in alphabetical order and values climb by one from 2130837504, so a
 * name's place in the list fixes its number, with one entry set apart from that run.
 */
package com.yandex.mobile.job;

/**
 * Every member is static, so callers read a value as R$drawable.name with no instance. Because the
 * class is final, nothing can subclass it to add or shadow names. As int constants, the fields can
 * serve as switch case labels, and since no two fields here share a value, such a switch cannot
 * hit a duplicate-label error.
 */
public final class R$drawable
{
    /**
     * First and lowest entry, 2130837504; each later in-sequence field adds one to the field above
     * it, so abc_btn_borderless_material is 2130837505 and the 59 abc_ entries end at 2130837562
     * on abc_textfield_search_material.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2130837504;
    public final static int abc_btn_borderless_material = 2130837505;
    public final static int abc_btn_check_material = 2130837506;
    /**
     * The two check frames differ only in their numeric suffix and hold neighbouring values,
     * 2130837507 and 2130837508, since the suffix 000 sorts before 015.
     */
    public final static int abc_btn_check_to_on_mtrl_000 = 2130837507;
    public final static int abc_btn_check_to_on_mtrl_015 = 2130837508;
    public final static int abc_btn_default_mtrl_shape = 2130837509;
    public final static int abc_btn_radio_material = 2130837510;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2130837511;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2130837512;
    public final static int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
    public final static int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
    /**
     * These two switch frames hold 2130837515 and 2130837516, following the suffix order 00001
     * then 00012, which matches both text and number order because the suffixes share a width.
     */
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
    public final static int abc_cab_background_internal_bg = 2130837517;
    public final static int abc_cab_background_top_material = 2130837518;
    public final static int abc_cab_background_top_mtrl_alpha = 2130837519;
    public final static int abc_dialog_material_background_dark = 2130837520;
    public final static int abc_dialog_material_background_light = 2130837521;
    public final static int abc_edit_text_material = 2130837522;
    public final static int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
    public final static int abc_ic_clear_mtrl_alpha = 2130837524;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
    public final static int abc_ic_go_search_api_mtrl_alpha = 2130837526;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
    public final static int abc_ic_menu_cut_mtrl_alpha = 2130837528;
    public final static int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
    public final static int abc_ic_menu_share_mtrl_alpha = 2130837532;
    public final static int abc_ic_search_api_mtrl_alpha = 2130837533;
    public final static int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
    /**
     * The holo_dark and holo_light variants are separate fields with values one apart, 2130837535
     * and 2130837536. No member of this class links a dark name to its light partner, so code
     * choosing by theme must name the field itself.
     */
    public final static int abc_item_background_holo_dark = 2130837535;
    public final static int abc_item_background_holo_light = 2130837536;
    public final static int abc_list_divider_mtrl_alpha = 2130837537;
    public final static int abc_list_focused_holo = 2130837538;
    public final static int abc_list_longpressed_holo = 2130837539;
    public final static int abc_list_pressed_holo_dark = 2130837540;
    public final static int abc_list_pressed_holo_light = 2130837541;
    public final static int abc_list_selector_background_transition_holo_dark = 2130837542;
    public final static int abc_list_selector_background_transition_holo_light = 2130837543;
    public final static int abc_list_selector_disabled_holo_dark = 2130837544;
    public final static int abc_list_selector_disabled_holo_light = 2130837545;
    public final static int abc_list_selector_holo_dark = 2130837546;
    public final static int abc_list_selector_holo_light = 2130837547;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
    public final static int abc_popup_background_mtrl_mult = 2130837549;
    public final static int abc_ratingbar_full_material = 2130837550;
    public final static int abc_spinner_mtrl_am_alpha = 2130837551;
    public final static int abc_spinner_textfield_background_material = 2130837552;
    public final static int abc_switch_thumb_material = 2130837553;
    public final static int abc_switch_track_mtrl_alpha = 2130837554;
    public final static int abc_tab_indicator_material = 2130837555;
    public final static int abc_tab_indicator_mtrl_alpha = 2130837556;
    public final static int abc_text_cursor_mtrl_alpha = 2130837557;
    public final static int abc_textfield_activated_mtrl_alpha = 2130837558;
    public final static int abc_textfield_default_mtrl_alpha = 2130837559;
    public final static int abc_textfield_search_activated_mtrl_alpha = 2130837560;
    public final static int abc_textfield_search_default_mtrl_alpha = 2130837561;
    public final static int abc_textfield_search_material = 2130837562;
    /**
     * The am_ entries start at 2130837563, one past the last abc_ value. The difference from the
     * first field, 2130837563 minus 2130837504 = 59, equals the count of abc_ entries above it,
     * which shows that distance in the list and distance in value agree.
     */
    public final static int am_background_social = 2130837563;
    public final static int am_background_social_pressed = 2130837564;
    public final static int am_background_toolbar_dark = 2130837565;
    public final static int am_background_toolbar_white = 2130837566;
    public final static int am_btn_disabled_music = 2130837567;
    public final static int am_btn_flat = 2130837568;
    public final static int am_btn_flat_dark = 2130837569;
    public final static int am_btn_music = 2130837570;
    public final static int am_button_fb_music = 2130837571;
    public final static int am_button_gp_music = 2130837572;
    public final static int am_button_vk_music = 2130837573;
    public final static int am_button_white_music = 2130837574;
    public final static int am_close_music = 2130837575;
    public final static int am_edittext_simple = 2130837576;
    public final static int am_edittext_simple_dark = 2130837577;
    public final static int am_edittext_simple_normal = 2130837578;
    public final static int am_edittext_simple_normal_dark = 2130837579;
    public final static int am_edittext_simple_pressed = 2130837580;
    public final static int am_edittext_validate_active_dark = 2130837581;
    public final static int am_edittext_validate_dark = 2130837582;
    public final static int am_edittext_validate_normal_dark = 2130837583;
    /**
     * am_ic_avatar_empty and am_ic_avatar_empty_dark hold 2130837584 and 2130837585, since a name
     * sorts before the same name with a suffix added.
     */
    public final static int am_ic_avatar_empty = 2130837584;
    public final static int am_ic_avatar_empty_dark = 2130837585;
    public final static int am_ic_avatar_mask = 2130837586;
    public final static int am_ic_mail_gmail = 2130837587;
    public final static int am_ic_mail_mailru = 2130837588;
    public final static int am_ic_mail_more = 2130837589;
    public final static int am_ic_mail_outlook = 2130837590;
    public final static int am_ic_mail_rambler = 2130837591;
    public final static int am_ic_mail_rambler_title = 2130837592;
    public final static int am_ic_mail_yahoo = 2130837593;
    public final static int am_ic_navbar_arrow_back = 2130837594;
    public final static int am_ic_social_fb = 2130837595;
    public final static int am_ic_social_google = 2130837596;
    public final static int am_ic_social_mailru = 2130837597;
    public final static int am_ic_social_ok = 2130837598;
    public final static int am_ic_social_twitter = 2130837599;
    public final static int am_ic_social_vk = 2130837600;
    public final static int am_kievstar_music_ua = 2130837601;
    public final static int am_ripple_round_music = 2130837602;
    public final static int am_selector_actionbar = 2130837603;
    public final static int am_selector_listview = 2130837604;
    public final static int am_selector_social = 2130837605;
    public final static int am_selector_social_dark = 2130837606;
    public final static int am_selector_textview = 2130837607;
    public final static int am_selector_textview_dark = 2130837608;
    /**
     * Last am_ entry, 2130837609, which closes a block of 47 values, 2130837563 through
     * 2130837609.
     */
    public final static int am_spinner_music_ua = 2130837609;
    /**
     * From here to tmp_company_img, names without a shared prefix take 2130837610 through
     * 2130837684. That is 75 in-sequence values, spread over 76 fields because one field in this
     * stretch sits outside the run.
     */
    public final static int announce_cancel_btn_selector = 2130837610;
    public final static int announce_confirm_btn_selector = 2130837611;
    public final static int app_icon = 2130837612;
    public final static int back = 2130837613;
    public final static int black_star_checked_top = 2130837614;
    public final static int black_star_unchecked_top = 2130837615;
    public final static int bordered_background = 2130837616;
    public final static int bordered_background_dark = 2130837617;
    public final static int bordered_background_with_corners = 2130837618;
    public final static int btn_bar_btn_background = 2130837619;
    public final static int btn_black_star = 2130837620;
    /**
     * The background, normal and pressed entries for btn_login are consecutive, 2130837621 to
     * 2130837623. Each state has its own identifier, so swapping one for another here changes
     * which resource a caller gets.
     */
    public final static int btn_login_background = 2130837621;
    public final static int btn_login_normal = 2130837622;
    public final static int btn_login_pressed = 2130837623;
    public final static int call = 2130837624;
    public final static int cycle = 2130837625;
    public final static int date_background = 2130837626;
    public final static int divider_vertical_shape = 2130837627;
    public final static int edit_text_background = 2130837628;
    public final static int edit_text_background_focused = 2130837629;
    public final static int edit_text_background_unfocused = 2130837630;
    public final static int fab_background = 2130837631;
    public final static int favor_snippet_checked = 2130837632;
    public final static int favor_snippet_unchecked = 2130837633;
    public final static int filter_not_selected = 2130837634;
    public final static int filter_selected = 2130837635;
    public final static int hamburger = 2130837636;
    public final static int ic_logo_music = 2130837637;
    public final static int icon_menu_fav = 2130837638;
    public final static int icon_menu_recent = 2130837639;
    public final static int icon_menu_search = 2130837640;
    public final static int login = 2130837641;
    public final static int logo = 2130837642;
    public final static int logo_about = 2130837643;
    public final static int logout = 2130837644;
    public final static int map_pin = 2130837645;
    public final static int map_pin_red = 2130837646;
    public final static int menu_item_activated_background = 2130837647;
    public final static int nav_act = 2130837648;
    public final static int nav_sleep = 2130837649;
    /**
     * This field breaks the numbering. By name it sits between nav_sleep (2130837649) and
     * partner_banner_hh (2130837650), yet it holds 2130837849, one above the highest in-sequence
     * value, 2130837848 on ypl_interstitial_close_pressed. Working out this field's value from its
     * place in the list, or its place from its value, gives a wrong answer.
     */
    public final static int notification_template_icon_bg = 2130837849;
    /**
     * Passing over the out-of-run entry above, partner_banner_hh follows nav_sleep directly,
     * 2130837649 then 2130837650, so the counting stays unbroken around it.
     */
    public final static int partner_banner_hh = 2130837650;
    public final static int partner_banner_job_ru = 2130837651;
    public final static int partner_banner_rabota_ru = 2130837652;
    public final static int partner_banner_super_job = 2130837653;
    public final static int partner_banner_trud_vsem = 2130837654;
    public final static int promo_app_placeholder = 2130837655;
    public final static int promo_search_btn_normal = 2130837656;
    public final static int promo_search_btn_pressed = 2130837657;
    public final static int promo_search_btn_yellow_normal = 2130837658;
    public final static int promo_search_btn_yellow_pressed = 2130837659;
    public final static int rate_us_bar = 2130837660;
    public final static int rate_us_star = 2130837661;
    public final static int rate_us_star_pressed = 2130837662;
    public final static int search_background = 2130837663;
    public final static int seen = 2130837664;
    public final static int selectable_item_background = 2130837665;
    public final static int separator = 2130837666;
    public final static int shadow = 2130837667;
    public final static int shadow_mini = 2130837668;
    public final static int snackbar_background = 2130837669;
    public final static int spinner_background = 2130837670;
    public final static int spinner_background_viewed = 2130837671;
    public final static int splash = 2130837672;
    /**
     * The three ssl_pinning_dialog_btn_bg entries hold 2130837673 to 2130837675, in the order bare
     * name, _normal, _pressed, which is alphabetical order.
     */
    public final static int ssl_pinning_dialog_btn_bg = 2130837673;
    public final static int ssl_pinning_dialog_btn_bg_normal = 2130837674;
    public final static int ssl_pinning_dialog_btn_bg_pressed = 2130837675;
    public final static int switch_btn = 2130837676;
    public final static int switch_btn_on = 2130837677;
    public final static int switch_thumb_material = 2130837678;
    public final static int switch_track = 2130837679;
    public final static int switch_track_checked = 2130837680;
    public final static int switch_track_material = 2130837681;
    public final static int switch_track_pressed = 2130837682;
    public final static int textfield_search_material = 2130837683;
    public final static int tmp_company_img = 2130837684;
    /**
     * The ui_kit_ entries are the largest group here, 119 fields from 2130837685 to 2130837803 on
     * ui_kit_weak_password (2130837803 minus 2130837685 plus 1 = 119).
     */
    public final static int ui_kit_actionbar_bg_dark = 2130837685;
    public final static int ui_kit_actionbar_bg_light = 2130837686;
    public final static int ui_kit_bg_mask_fe = 2130837687;
    public final static int ui_kit_bg_mask_kit = 2130837688;
    public final static int ui_kit_btn_radio_dark = 2130837689;
    public final static int ui_kit_btn_radio_light = 2130837690;
    public final static int ui_kit_btn_radio_off = 2130837691;
    public final static int ui_kit_btn_radio_off_dark = 2130837692;
    public final static int ui_kit_btn_radio_off_pressed = 2130837693;
    public final static int ui_kit_btn_radio_off_pressed_dark = 2130837694;
    public final static int ui_kit_btn_radio_off_selected = 2130837695;
    public final static int ui_kit_btn_radio_off_selected_dark = 2130837696;
    public final static int ui_kit_btn_radio_on = 2130837697;
    public final static int ui_kit_btn_radio_on_pressed = 2130837698;
    public final static int ui_kit_btn_radio_on_selected = 2130837699;
    public final static int ui_kit_check_eye_dark = 2130837700;
    public final static int ui_kit_check_eye_fe = 2130837701;
    public final static int ui_kit_check_eye_light = 2130837702;
    public final static int ui_kit_dialog_header_bg_light = 2130837703;
    public final static int ui_kit_dialog_item_pressed_light = 2130837704;
    public final static int ui_kit_dialog_item_sel_erika = 2130837705;
    public final static int ui_kit_dialog_item_sel_light = 2130837706;
    /**
     * The edittext entries exist in several suffix variants, such as dark, erika, fe, kit and
     * light. Each has its own value, for example 2130837707 for _dark and 2130837708 for _erika.
     * Nothing in this class groups them, so any fallback from one variant to another has to live
     * in the calling code.
     */
    public final static int ui_kit_edittext_dark = 2130837707;
    public final static int ui_kit_edittext_erika = 2130837708;
    public final static int ui_kit_edittext_error_dark = 2130837709;
    public final static int ui_kit_edittext_error_erika = 2130837710;
    public final static int ui_kit_edittext_error_fe = 2130837711;
    public final static int ui_kit_edittext_error_kit = 2130837712;
    public final static int ui_kit_edittext_error_light = 2130837713;
    public final static int ui_kit_edittext_fe = 2130837714;
    public final static int ui_kit_edittext_kit = 2130837715;
    public final static int ui_kit_edittext_light = 2130837716;
    public final static int ui_kit_edittext_normal_dark = 2130837717;
    public final static int ui_kit_edittext_normal_erika = 2130837718;
    public final static int ui_kit_edittext_normal_fe = 2130837719;
    public final static int ui_kit_edittext_normal_kit = 2130837720;
    public final static int ui_kit_edittext_normal_light = 2130837721;
    /**
     * The _selected_ variants run from 2130837722 (dark) to 2130837726 (light), five consecutive
     * values in suffix order.
     */
    public final static int ui_kit_edittext_selected_dark = 2130837722;
    public final static int ui_kit_edittext_selected_erika = 2130837723;
    public final static int ui_kit_edittext_selected_fe = 2130837724;
    public final static int ui_kit_edittext_selected_kit = 2130837725;
    public final static int ui_kit_edittext_selected_light = 2130837726;
    public final static int ui_kit_edittext_validate = 2130837727;
    public final static int ui_kit_edittext_validate_erika = 2130837728;
    public final static int ui_kit_edittext_validate_fe = 2130837729;
    public final static int ui_kit_edittext_validate_placeholder = 2130837730;
    public final static int ui_kit_error = 2130837731;
    public final static int ui_kit_eye_checked_dark = 2130837732;
    public final static int ui_kit_eye_checked_fe = 2130837733;
    public final static int ui_kit_eye_checked_light = 2130837734;
    public final static int ui_kit_eye_unchecked_dark = 2130837735;
    public final static int ui_kit_eye_unchecked_fe = 2130837736;
    public final static int ui_kit_eye_unchecked_light = 2130837737;
    /**
     * The auth icons come in four fields, 2130837738 to 2130837741, with each _debug name directly
     * after its base name, because a suffix sorts after the bare name.
     */
    public final static int ui_kit_icon_auth_en = 2130837738;
    public final static int ui_kit_icon_auth_en_debug = 2130837739;
    public final static int ui_kit_icon_auth_ru = 2130837740;
    public final static int ui_kit_icon_auth_ru_debug = 2130837741;
    public final static int ui_kit_list_dialog_divider = 2130837742;
    public final static int ui_kit_list_dialog_divider_erika = 2130837743;
    public final static int ui_kit_list_dialog_divider_fe = 2130837744;
    public final static int ui_kit_logo_dark_en = 2130837745;
    public final static int ui_kit_logo_dark_ru = 2130837746;
    public final static int ui_kit_logo_fe_ru = 2130837747;
    public final static int ui_kit_logo_light_en = 2130837748;
    public final static int ui_kit_logo_light_ru = 2130837749;
    public final static int ui_kit_medium_password = 2130837750;
    public final static int ui_kit_no_valid_image_erika = 2130837751;
    public final static int ui_kit_no_valid_image_fe = 2130837752;
    public final static int ui_kit_primary_btn_bg_dark = 2130837753;
    public final static int ui_kit_primary_btn_bg_erika = 2130837754;
    public final static int ui_kit_primary_btn_bg_fe = 2130837755;
    public final static int ui_kit_primary_btn_bg_light = 2130837756;
    public final static int ui_kit_primary_btn_disabled_dark = 2130837757;
    public final static int ui_kit_primary_btn_disabled_erika = 2130837758;
    public final static int ui_kit_primary_btn_disabled_fe = 2130837759;
    public final static int ui_kit_primary_btn_disabled_light = 2130837760;
    /**
     * The _normal_ set has no _fe entry, so its values go from 2130837762 (erika) straight to
     * 2130837763 (light). A lookup that builds the field by suffix has no _normal_fe constant to
     * reach.
     */
    public final static int ui_kit_primary_btn_normal_dark = 2130837761;
    public final static int ui_kit_primary_btn_normal_erika = 2130837762;
    public final static int ui_kit_primary_btn_normal_light = 2130837763;
    public final static int ui_kit_primary_btn_pressed_dark = 2130837764;
    public final static int ui_kit_primary_btn_pressed_erika = 2130837765;
    public final static int ui_kit_primary_btn_pressed_light = 2130837766;
    public final static int ui_kit_progress = 2130837767;
    public final static int ui_kit_progress_image = 2130837768;
    public final static int ui_kit_refresh_dark = 2130837769;
    public final static int ui_kit_refresh_light = 2130837770;
    public final static int ui_kit_secondary_btn_bg_dark = 2130837771;
    public final static int ui_kit_secondary_btn_bg_erika = 2130837772;
    public final static int ui_kit_secondary_btn_bg_fe = 2130837773;
    public final static int ui_kit_secondary_btn_bg_kit = 2130837774;
    public final static int ui_kit_secondary_btn_bg_light = 2130837775;
    public final static int ui_kit_secondary_btn_bg_normal_kit = 2130837776;
    public final static int ui_kit_secondary_btn_bg_pressed_kit = 2130837777;
    public final static int ui_kit_spinner_dark = 2130837778;
    public final static int ui_kit_spinner_erika = 2130837779;
    public final static int ui_kit_spinner_error_dark = 2130837780;
    public final static int ui_kit_spinner_error_erika = 2130837781;
    public final static int ui_kit_spinner_error_kit = 2130837782;
    public final static int ui_kit_spinner_error_light = 2130837783;
    public final static int ui_kit_spinner_image_dark = 2130837784;
    public final static int ui_kit_spinner_image_disabled_dark = 2130837785;
    public final static int ui_kit_spinner_image_disabled_fe = 2130837786;
    public final static int ui_kit_spinner_image_disabled_light = 2130837787;
    public final static int ui_kit_spinner_image_fe = 2130837788;
    public final static int ui_kit_spinner_image_light = 2130837789;
    public final static int ui_kit_spinner_image_normal_dark = 2130837790;
    public final static int ui_kit_spinner_image_normal_fe = 2130837791;
    public final static int ui_kit_spinner_image_normal_light = 2130837792;
    public final static int ui_kit_spinner_kit = 2130837793;
    public final static int ui_kit_spinner_light = 2130837794;
    public final static int ui_kit_spinner_normal_dark = 2130837795;
    public final static int ui_kit_spinner_normal_erika = 2130837796;
    public final static int ui_kit_spinner_normal_kit = 2130837797;
    public final static int ui_kit_spinner_normal_light = 2130837798;
    public final static int ui_kit_strong_password = 2130837799;
    public final static int ui_kit_valid_image = 2130837800;
    public final static int ui_kit_valid_image_erika = 2130837801;
    public final static int ui_kit_valid_image_fe = 2130837802;
    /**
     * Last ui_kit_ entry, 2130837803. Only the three fields between here and ymk_balloon_black,
     * values 2130837804 to 2130837809, separate it from the ymk_ block.
     */
    public final static int ui_kit_weak_password = 2130837803;
    public final static int v = 2130837804;
    public final static int white_cycle = 2130837805;
    public final static int x = 2130837806;
    public final static int ya_search = 2130837807;
    public final static int ya_search_focused = 2130837808;
    public final static int yandex = 2130837809;
    /**
     * The ymk_ entries span 32 fields, 2130837810 through 2130837841 on ymk_zoom_plus_pressed.
     */
    public final static int ymk_balloon_black = 2130837810;
    public final static int ymk_balloon_tail_black = 2130837811;
    public final static int ymk_balloon_text_color = 2130837812;
    public final static int ymk_empty_image = 2130837813;
    public final static int ymk_find_me_drawable = 2130837814;
    public final static int ymk_no_map_image = 2130837815;
    public final static int ymk_scale = 2130837816;
    public final static int ymk_screen_buttons_background = 2130837817;
    public final static int ymk_sgrayvga = 2130837818;
    public final static int ymk_sgreenvga = 2130837819;
    public final static int ymk_sredvga = 2130837820;
    public final static int ymk_stricolorvga = 2130837821;
    public final static int ymk_syellowvga = 2130837822;
    public final static int ymk_tlight_loading = 2130837823;
    public final static int ymk_tlight_no_level_active = 2130837824;
    public final static int ymk_tlight_no_level_active_pressed = 2130837825;
    public final static int ymk_tlight_no_level_inactive = 2130837826;
    public final static int ymk_tlight_no_level_inactive_pressed = 2130837827;
    /**
     * The three loading frames are numbered in suffix order, 2130837828 to 2130837830. A caller
     * that steps through them by adding one to the first value depends on this stretch staying
     * consecutive.
     */
    public final static int ymk_tlight_no_level_loading_1 = 2130837828;
    public final static int ymk_tlight_no_level_loading_2 = 2130837829;
    public final static int ymk_tlight_no_level_loading_3 = 2130837830;
    public final static int ymk_user_location_gps = 2130837831;
    public final static int ymk_user_location_lbs = 2130837832;
    public final static int ymk_where_am_i = 2130837833;
    public final static int ymk_where_am_i_pressed = 2130837834;
    public final static int ymk_ya_logo = 2130837835;
    /**
     * Each zoom control has a base, _drawable and _pressed entry. The minus set holds 2130837836
     * to 2130837838 and the plus set holds 2130837839 to 2130837841, in the same order.
     */
    public final static int ymk_zoom_minus = 2130837836;
    public final static int ymk_zoom_minus_drawable = 2130837837;
    public final static int ymk_zoom_minus_pressed = 2130837838;
    public final static int ymk_zoom_plus = 2130837839;
    public final static int ymk_zoom_plus_drawable = 2130837840;
    public final static int ymk_zoom_plus_pressed = 2130837841;
    /**
     * The ypl_ entries are the final in-sequence block, seven values from 2130837842 to
     * 2130837848.
     */
    public final static int ypl_close = 2130837842;
    public final static int ypl_icon_badge = 2130837843;
    public final static int ypl_image_close = 2130837844;
    public final static int ypl_interstitial_btn_close = 2130837845;
    public final static int ypl_interstitial_btn_text_color = 2130837846;
    public final static int ypl_interstitial_close = 2130837847;
    /**
     * Highest in-sequence value, 2130837848. It ends a run of 345 consecutive numbers that began
     * at 2130837504 (2130837848 minus 2130837504 plus 1 = 345). The class maximum is still
     * notification_template_icon_bg at 2130837849, which leaves 16645798 below Integer.MAX_VALUE,
     * so every value fits in an int.
     */
    public final static int ypl_interstitial_close_pressed = 2130837848;
}
