/*
 * Maps each drawable resource name to a fixed int, so code can refer to images and backgrounds by
 * constant rather than by file name. The values form dense ascending runs in name order, and
 * inside a run each field is exactly one above the field before it. Every field is static final
 * with a literal value, which makes it a Java compile-time constant. Callers copy the number into
 * their own class files, so a changed value only reaches code that is recompiled against it.
 */
package com.yandex.auth;

/**
 * Holds constants only and no state. Because the fields are constant variables, reading one does
 * not even initialise this class.
 */
public final class R$drawable
{
  /**
   * The am_ run has no gaps from 2130837563 here to 2130837609 at am_spinner_music_ua, one value
   * per field. For example, am_background_social_pressed is this value plus one, 2130837564.
   */
  public static final int am_background_social = 2130837563;
  public static final int am_background_social_pressed = 2130837564;
  /**
   * The toolbar pair uses the suffixes _dark and _white rather than the _dark/_light pairs of the
   * ui_kit_ run, so a name built with a _light suffix has no field here.
   */
  public static final int am_background_toolbar_dark = 2130837565;
  public static final int am_background_toolbar_white = 2130837566;
  public static final int am_btn_disabled_music = 2130837567;
  public static final int am_btn_flat = 2130837568;
  public static final int am_btn_flat_dark = 2130837569;
  public static final int am_btn_music = 2130837570;
  public static final int am_button_fb_music = 2130837571;
  public static final int am_button_gp_music = 2130837572;
  public static final int am_button_vk_music = 2130837573;
  public static final int am_button_white_music = 2130837574;
  public static final int am_close_music = 2130837575;
  /**
   * simple and simple_normal have _dark twins, but simple_pressed has none. The three validate
   * entries below exist only in _dark form.
   */
  public static final int am_edittext_simple = 2130837576;
  public static final int am_edittext_simple_dark = 2130837577;
  public static final int am_edittext_simple_normal = 2130837578;
  public static final int am_edittext_simple_normal_dark = 2130837579;
  public static final int am_edittext_simple_pressed = 2130837580;
  public static final int am_edittext_validate_active_dark = 2130837581;
  public static final int am_edittext_validate_dark = 2130837582;
  public static final int am_edittext_validate_normal_dark = 2130837583;
  public static final int am_ic_avatar_empty = 2130837584;
  public static final int am_ic_avatar_empty_dark = 2130837585;
  public static final int am_ic_avatar_mask = 2130837586;
  /**
   * Values follow name order, so the one _title entry takes the value right after its base name:
   * 2130837591 + 1 = 2130837592.
   */
  public static final int am_ic_mail_gmail = 2130837587;
  public static final int am_ic_mail_mailru = 2130837588;
  public static final int am_ic_mail_more = 2130837589;
  public static final int am_ic_mail_outlook = 2130837590;
  public static final int am_ic_mail_rambler = 2130837591;
  public static final int am_ic_mail_rambler_title = 2130837592;
  public static final int am_ic_mail_yahoo = 2130837593;
  public static final int am_ic_navbar_arrow_back = 2130837594;
  public static final int am_ic_social_fb = 2130837595;
  public static final int am_ic_social_google = 2130837596;
  public static final int am_ic_social_mailru = 2130837597;
  public static final int am_ic_social_ok = 2130837598;
  public static final int am_ic_social_twitter = 2130837599;
  public static final int am_ic_social_vk = 2130837600;
  public static final int am_kievstar_music_ua = 2130837601;
  public static final int am_ripple_round_music = 2130837602;
  /**
   * Only the social and textview selectors have _dark twins; the actionbar and listview selectors
   * come in one form.
   */
  public static final int am_selector_actionbar = 2130837603;
  public static final int am_selector_listview = 2130837604;
  public static final int am_selector_social = 2130837605;
  public static final int am_selector_social_dark = 2130837606;
  public static final int am_selector_textview = 2130837607;
  public static final int am_selector_textview_dark = 2130837608;
  public static final int am_spinner_music_ua = 2130837609;
  /**
   * ic_logo_music breaks the run. At 2130837637 it is 28 above am_spinner_music_ua, so a value
   * cannot be worked out from a neighbour's across such a break.
   */
  public static final int ic_logo_music = 2130837637;
  /**
   * The three ssl_pinning_dialog_btn_bg entries are consecutive, 2130837673 to 2130837675: the
   * plain name first, then _normal and _pressed.
   */
  public static final int ssl_pinning_dialog_btn_bg = 2130837673;
  public static final int ssl_pinning_dialog_btn_bg_normal = 2130837674;
  public static final int ssl_pinning_dialog_btn_bg_pressed = 2130837675;
  /**
   * From here to the end the ui_kit_ run is unbroken: 119 fields from 2130837685 to 2130837803. A
   * field's value is 2130837685 plus its zero-based position in the run; ui_kit_error, at position
   * 46, gets 2130837731.
   */
  public static final int ui_kit_actionbar_bg_dark = 2130837685;
  public static final int ui_kit_actionbar_bg_light = 2130837686;
  public static final int ui_kit_bg_mask_fe = 2130837687;
  public static final int ui_kit_bg_mask_kit = 2130837688;
  /**
   * Every off state has a _dark twin, but no on state does, so there is no dark constant for an
   * on, on_pressed or on_selected radio.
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
   * The eye entries exist only in _dark, _fe and _light forms, with no _erika or _kit constant.
   */
  public static final int ui_kit_check_eye_dark = 2130837700;
  public static final int ui_kit_check_eye_fe = 2130837701;
  public static final int ui_kit_check_eye_light = 2130837702;
  public static final int ui_kit_dialog_header_bg_light = 2130837703;
  public static final int ui_kit_dialog_item_pressed_light = 2130837704;
  public static final int ui_kit_dialog_item_sel_erika = 2130837705;
  public static final int ui_kit_dialog_item_sel_light = 2130837706;
  /**
   * The base, _error, _normal and _selected edittext sets each carry all five suffixes: _dark,
   * _erika, _fe, _kit and _light. _validate has only a plain form, _erika, _fe and _placeholder.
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
  public static final int ui_kit_edittext_validate = 2130837727;
  public static final int ui_kit_edittext_validate_erika = 2130837728;
  public static final int ui_kit_edittext_validate_fe = 2130837729;
  public static final int ui_kit_edittext_validate_placeholder = 2130837730;
  public static final int ui_kit_error = 2130837731;
  public static final int ui_kit_eye_checked_dark = 2130837732;
  public static final int ui_kit_eye_checked_fe = 2130837733;
  public static final int ui_kit_eye_checked_light = 2130837734;
  public static final int ui_kit_eye_unchecked_dark = 2130837735;
  public static final int ui_kit_eye_unchecked_fe = 2130837736;
  public static final int ui_kit_eye_unchecked_light = 2130837737;
  public static final int ui_kit_icon_auth_en = 2130837738;
  public static final int ui_kit_icon_auth_en_debug = 2130837739;
  public static final int ui_kit_icon_auth_ru = 2130837740;
  public static final int ui_kit_icon_auth_ru_debug = 2130837741;
  public static final int ui_kit_list_dialog_divider = 2130837742;
  public static final int ui_kit_list_dialog_divider_erika = 2130837743;
  public static final int ui_kit_list_dialog_divider_fe = 2130837744;
  /**
   * Logos cover dark and light in both _en and _ru, but fe exists only as _ru, so no constant
   * combines fe with _en.
   */
  public static final int ui_kit_logo_dark_en = 2130837745;
  public static final int ui_kit_logo_dark_ru = 2130837746;
  public static final int ui_kit_logo_fe_ru = 2130837747;
  public static final int ui_kit_logo_light_en = 2130837748;
  public static final int ui_kit_logo_light_ru = 2130837749;
  /**
   * The strength images are spread by name order, medium here at 2130837750, strong at 2130837799
   * and weak at 2130837803, so they are not adjacent in value.
   */
  public static final int ui_kit_medium_password = 2130837750;
  public static final int ui_kit_no_valid_image_erika = 2130837751;
  public static final int ui_kit_no_valid_image_fe = 2130837752;
  /**
   * The bg and disabled sets have _dark, _erika, _fe and _light. The normal and pressed sets lack
   * _fe, and none of the four has _kit.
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
  public static final int ui_kit_refresh_dark = 2130837769;
  public static final int ui_kit_refresh_light = 2130837770;
  /**
   * Secondary buttons add a _kit form, and only _kit has separate _normal_kit and _pressed_kit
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
   * The spinner, _error and _normal sets use _dark, _erika, _kit and _light with no _fe. The
   * _image sets use only _dark, _fe and _light.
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
  /**
   * ui_kit_valid_image has plain, _erika and _fe forms, while the no_valid_image entries above
   * exist only as _erika and _fe.
   */
  public static final int ui_kit_valid_image = 2130837800;
  public static final int ui_kit_valid_image_erika = 2130837801;
  public static final int ui_kit_valid_image_fe = 2130837802;
  public static final int ui_kit_weak_password = 2130837803;
}
