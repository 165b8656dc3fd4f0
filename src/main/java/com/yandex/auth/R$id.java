/*
 * Maps each view id name to a fixed int, so views inside a layout can be found by constant. Names
 * mix camelCase, such as amAddButton, and snake_case, such as am_account_login, and must be used
 * exactly as written. Like the drawable constants, each field is a compile-time constant copied
 * into callers. Unlike them, the values are not in name order, so no value can be inferred from a
 * field's alphabetical position.
 */
package com.yandex.auth;

/**
 * No lookup happens here. An id only finds a view in a hierarchy that contains one with that id;
 * otherwise the platform's findViewById returns null.
 */
public final class R$id
{
  /**
   * Order is not numeric: amAccountContainerView is 2131624194, while amAccountGalleryView, listed
   * after it, is lower at 2131624193.
   */
  public static final int account_list = 2131624072;
  public static final int amAccountContainerView = 2131624194;
  public static final int amAccountGalleryView = 2131624193;
  public static final int amAddButton = 2131624099;
  public static final int amAvatarImageView = 2131624191;
  public static final int amDetailsTextView = 2131624106;
  public static final int amExternalServicesLayout = 2131624107;
  public static final int amLoginTextView = 2131624195;
  public static final int amLogotypeImageView = 2131624196;
  public static final int amMailTitleTextView = 2131624098;
  public static final int amSelectButton = 2131624197;
  public static final int amStateTextView = 2131624192;
  /**
   * Each of the seven am_account_ inputs (login, password, password_retype, recovery_phone and the
   * three recovery_question entries answer, custom and id) has an _error id of the same stem, and
   * inputs are grouped under _block ids.
   */
  public static final int am_account_first_name = 2131624126;
  public static final int am_account_last_name = 2131624127;
  public static final int am_account_list_list = 2131624100;
  public static final int am_account_login = 2131624129;
  public static final int am_account_login_block = 2131624128;
  public static final int am_account_login_error = 2131624131;
  public static final int am_account_password = 2131624132;
  public static final int am_account_password_error = 2131624134;
  public static final int am_account_password_retype = 2131624135;
  public static final int am_account_password_retype_error = 2131624136;
  public static final int am_account_password_strength = 2131624133;
  public static final int am_account_recovery_phone = 2131624147;
  public static final int am_account_recovery_phone_block = 2131624145;
  public static final int am_account_recovery_phone_error = 2131624148;
  public static final int am_account_recovery_question_answer = 2131624143;
  public static final int am_account_recovery_question_answer_error = 2131624144;
  public static final int am_account_recovery_question_block = 2131624137;
  public static final int am_account_recovery_question_custom = 2131624141;
  public static final int am_account_recovery_question_custom_error = 2131624142;
  public static final int am_account_recovery_question_id = 2131624139;
  public static final int am_account_recovery_question_id_error = 2131624140;
  public static final int am_account_recovery_type_in_phone = 2131624146;
  public static final int am_account_recovery_type_in_question = 2131624138;
  public static final int am_account_suggest_login = 2131624130;
  public static final int am_account_user_name_block = 2131624125;
  public static final int am_actionbar = 2131624070;
  public static final int am_actionbar_button_next = 2131624154;
  public static final int am_actionbar_button_reset = 2131624185;
  public static final int am_background = 2131624073;
  /**
   * Captcha ids come in three sets whose error ids are named differently: am_captcha_text_error,
   * am_credentials_captcha_error_message and am_payment_token_captcha_error.
   */
  public static final int am_captcha_refresh = 2131624151;
  public static final int am_captcha_text = 2131624152;
  public static final int am_captcha_text_error = 2131624153;
  public static final int am_captcha_view = 2131624150;
  public static final int am_content_root = 2131624074;
  public static final int am_create_account_music = 2131624238;
  public static final int am_credentials_captcha_error_message = 2131624079;
  public static final int am_credentials_captcha_image = 2131624087;
  public static final int am_credentials_captcha_input = 2131624088;
  public static final int am_credentials_debug_logo = 2131624090;
  public static final int am_credentials_footer_horizontal_separator = 2131624119;
  public static final int am_credentials_footer_vertical_separator = 2131624121;
  public static final int am_credentials_login_button = 2131624089;
  public static final int am_credentials_login_input = 2131624083;
  public static final int am_credentials_main_content = 2131624091;
  public static final int am_credentials_password_error_message = 2131624086;
  public static final int am_credentials_password_input = 2131624084;
  public static final int am_credentials_root = 2131624077;
  public static final int am_credentials_show_password = 2131624085;
  public static final int am_credentials_social = 2131624092;
  public static final int am_credentials_wrapper = 2131624076;
  /**
   * am_error_message, am_header and am_title_progress lie in a separate range, 2131623940 to
   * 2131623942, far below the values around them, as does center at 2131623968.
   */
  public static final int am_error_message = 2131623940;
  public static final int am_eula_text = 2131624155;
  public static final int am_header = 2131623941;
  public static final int am_kievstar_logo = 2131624165;
  public static final int am_login_credentials_register_button = 2131624081;
  public static final int am_login_credentials_restore_button = 2131624080;
  public static final int am_login_description = 2131624082;
  public static final int am_login_footer = 2131624156;
  public static final int am_login_logo = 2131624111;
  public static final int am_logo = 2131624097;
  public static final int am_payment_token_account = 2131624112;
  public static final int am_payment_token_buttons = 2131624118;
  public static final int am_payment_token_captcha_error = 2131624117;
  public static final int am_payment_token_captcha_image = 2131624115;
  public static final int am_payment_token_captcha_input = 2131624116;
  public static final int am_payment_token_forgot_password = 2131624120;
  public static final int am_payment_token_get_token = 2131624122;
  public static final int am_payment_token_main_content = 2131624110;
  public static final int am_payment_token_password = 2131624113;
  public static final int am_payment_token_password_error = 2131624114;
  public static final int am_phone_block = 2131624168;
  public static final int am_phone_confirmation = 2131624169;
  public static final int am_phone_confirmation_block = 2131624166;
  public static final int am_phone_confirmation_error = 2131624170;
  public static final int am_phone_text = 2131624167;
  public static final int am_phonish_phone = 2131624171;
  public static final int am_phonish_phone_error = 2131624172;
  public static final int am_progress = 2131624123;
  public static final int am_progress_view = 2131624124;
  public static final int am_reg_finish_horizontal_separator = 2131624157;
  public static final int am_reg_finish_vertical_separator = 2131624159;
  public static final int am_reg_root_view = 2131624161;
  public static final int am_register_layout = 2131624078;
  public static final int am_retail_button_separator = 2131624186;
  /**
   * The am_retail_ set repeats four input and _error pairs of the account form (login, password,
   * password_retype and recovery_phone) under distinct ids, so one form's constant does not find
   * the other form's view.
   */
  public static final int am_retail_login = 2131624176;
  public static final int am_retail_login_block = 2131624175;
  public static final int am_retail_login_error = 2131624177;
  public static final int am_retail_password = 2131624178;
  public static final int am_retail_password_error = 2131624180;
  public static final int am_retail_password_retype = 2131624181;
  public static final int am_retail_password_retype_error = 2131624182;
  public static final int am_retail_password_strength = 2131624179;
  public static final int am_retail_recovery_phone = 2131624183;
  public static final int am_retail_recovery_phone_error = 2131624184;
  public static final int am_session_restore_button = 2131624189;
  public static final int am_session_restore_logo = 2131624187;
  public static final int am_session_restore_text = 2131624188;
  public static final int am_social_list_fragment_container = 2131624075;
  public static final int am_social_loading_view = 2131624095;
  public static final int am_spinner_row_content = 2131624190;
  public static final int am_text_desc = 2131624149;
  public static final int am_title_progress = 2131623942;
  public static final int backButton = 2131624071;
  /**
   * The five btn_music_ ids are consecutive, 2131624101 to 2131624105, but not in name order:
   * btn_music_fb is 2131624102, while a name sorted after it holds 2131624101.
   */
  public static final int btn_music_fb = 2131624102;
  public static final int btn_music_gp = 2131624103;
  public static final int btn_music_tel = 2131624105;
  public static final int btn_music_vk = 2131624101;
  public static final int btn_music_ynd = 2131624104;
  /**
   * Generic names such as cancel, center, imageView, spinner and textView carry no am_ prefix. The
   * same id can be set on views in several layouts, and a lookup finds only one inside the
   * searched hierarchy.
   */
  public static final int cancel = 2131624158;
  public static final int center = 2131623968;
  public static final int dialog_title = 2131624109;
  public static final int imageView = 2131624108;
  public static final int login_prov_buttons = 2131624096;
  public static final int login_prov_buttons_title = 2131624094;
  public static final int music_root = 2131624093;
  public static final int reg_fragment_action_bar = 2131624162;
  public static final int reg_fragment_header = 2131624163;
  public static final int reg_fragment_layout_main = 2131624164;
  public static final int spinner = 2131624174;
  /**
   * The four ssl_pinning_ ids hold the highest values here, 2131624255 to 2131624258: scroll,
   * text, cancel, then proceed.
   */
  public static final int ssl_pinning_button_cancel = 2131624257;
  public static final int ssl_pinning_button_proceed = 2131624258;
  public static final int ssl_pinning_dialog_scroll = 2131624255;
  public static final int ssl_pinning_dialog_text = 2131624256;
  public static final int textView = 2131624173;
  public static final int try_again = 2131624160;
  public static final int webviewPlaceholder = 2131624198;
}
