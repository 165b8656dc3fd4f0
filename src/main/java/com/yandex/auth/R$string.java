/*
 * Maps string names to fixed int identifiers through public static final int fields, with no
 * methods or logic. Fields given a constant initializer are compile-time constants that javac
 * copies into referencing classes, so reading them does not initialize this class. The blank
 * finals are set in the static block, and the first read of any of them initializes the class and
 * runs that block. Declaration mostly follows name order and the numbers mostly rise with it, but
 * several fields break that pattern and a few lie far above the main run.
 */
package com.yandex.auth;

/**
 * Final, so it cannot be subclassed; every field is static and final, so no value changes once
 * class initialization has finished.
 */
public final class R$string {
    /**
     * Start of the main run: 2131165198 here, then acc_list_placeholder at 2131165199 and
     * account_type_passport at 2131165200, one higher per field in declaration order.
     */
    public static final int acc_list_add_new_account = 2131165198;
    public static final int acc_list_placeholder = 2131165199;
    public static final int account_type_passport = 2131165200;
    public static final int account_type_passport_debug = 2131165201;
    public static final int accounts_list_add_button = 2131165202;
    /**
     * Blank final given 2131165203 by the static block, which together with
     * am_choose_account_for_enter at 2131165204 fills the slots between accounts_list_add_button
     * (2131165202) and the inline am_choose_another_account (2131165205).
     */
    public static final int am_already_loggedin;
    public static final int am_choose_account_for_enter;
    public static final int am_choose_another_account = 2131165205;
    public static final int am_delete_account_question;
    public static final int am_delete_account_title = 2131165207;
    /**
     * This field (2131165208) is distinct from error_service_unavailable (2131165243) further
     * down; the two hold different numbers, so code that reads one does not get the other.
     */
    public static final int am_error_service_unavailable;
    public static final int am_error_try_again;
    public static final int am_other_service = 2131165210;
    public static final int am_reg_confirm_code_number_music_ua;
    public static final int am_reg_phone_text_music_ua;
    public static final int am_register_on_yandex = 2131165213;
    public static final int am_select_service = 2131165214;
    /**
     * The seven am_social_* fields are blank finals holding 2131165215 to 2131165221 in
     * declaration order, so none of them can serve as a switch case label, which Java limits to
     * constant expressions.
     */
    public static final int am_social_fb;
    public static final int am_social_google;
    public static final int am_social_login_from_list;
    public static final int am_social_mailru;
    public static final int am_social_ok;
    public static final int am_social_twitter;
    public static final int am_social_vk;
    /**
     * Inline constants 2131165222 and 2131165223; a switch over identifiers can use these two as
     * case labels, unlike the blank finals on either side.
     */
    public static final int am_url_passport = 2131165222;
    public static final int am_url_passport_test = 2131165223;
    public static final int am_yandex;
    public static final int auth_error_expired_password;
    public static final int auth_error_invalid_client;
    public static final int auth_error_password_change_required;
    public static final int auth_error_too_many_login_failures;
    public static final int auth_payment_login = 2131165229;
    public static final int auth_payment_title = 2131165230;
    public static final int auth_token_label;
    public static final int authentication_service_name = 2131165232;
    public static final int authentication_service_name_debug = 2131165233;
    /**
     * broker_url and broker_url_test get 2131165234 and 2131165235 in the static block, so code
     * reading them loads this class at run time rather than holding the numbers itself.
     */
    public static final int broker_url;
    public static final int broker_url_test;
    public static final int common_done = 2131165236;
    public static final int debug_version = 2131165237;
    public static final int err_empty_login = 2131165238;
    public static final int err_empty_password = 2131165239;
    public static final int error_load_scope_description;
    public static final int error_network;
    public static final int error_no_browser;
    public static final int error_service_unavailable = 2131165243;
    public static final int license_agreement_title = 2131165244;
    public static final int logging_in_proggress = 2131165245;
    public static final int login = 2131165246;
    public static final int login_accounts;
    public static final int login_description_kit_phone = 2131165248;
    public static final int login_description_kit_tablet = 2131165249;
    public static final int login_forbidden_account_type = 2131165250;
    public static final int login_forgot_password = 2131165251;
    public static final int login_forgot_password_kit = 2131165252;
    public static final int login_hint = 2131165253;
    /**
     * login_incorrect_password and login_network_error are blank finals at 2131165254 and
     * 2131165255, between the inline login_hint (2131165253) and login_new_account (2131165256).
     */
    public static final int login_incorrect_password;
    public static final int login_network_error;
    public static final int login_new_account = 2131165256;
    public static final int login_new_account_kit = 2131165257;
    public static final int login_relogin;
    public static final int login_remember_password_url;
    public static final int login_skip = 2131165260;
    public static final int login_social_button_content_description = 2131165261;
    public static final int login_social_title = 2131165262;
    public static final int login_ssl_error;
    public static final int mail_error_bad_email = 2131165264;
    public static final int mail_error_incorrect_password = 2131165265;
    public static final int mail_error_unknown_domain;
    public static final int mail_list_title;
    public static final int mail_other_text = 2131165268;
    public static final int password_hint = 2131165269;
    public static final int payment_token_getter_password_hint = 2131165270;
    public static final int payment_token_getter_purchase = 2131165271;
    public static final int permission_am_communication = 2131165272;
    public static final int permission_read_credentials = 2131165273;
    public static final int reg_account_cancel_action = 2131165274;
    public static final int reg_account_enter_phone_number = 2131165275;
    public static final int reg_account_eula = 2131165276;
    /**
     * The three reg_account_eula_* blank finals take 2131165277 to 2131165279, right after the
     * inline reg_account_eula at 2131165276.
     */
    public static final int reg_account_eula_next;
    public static final int reg_account_eula_user_agreement;
    public static final int reg_account_eula_user_agreement_url;
    public static final int reg_account_first_name_hint = 2131165280;
    public static final int reg_account_header;
    public static final int reg_account_last_name_hint = 2131165282;
    public static final int reg_account_login_hint = 2131165283;
    public static final int reg_account_password_hint = 2131165284;
    public static final int reg_account_password_retype_hint = 2131165285;
    public static final int reg_account_recovery_answer_hint = 2131165286;
    public static final int reg_account_recovery_phone_hint = 2131165287;
    public static final int reg_account_recovery_question_custom_hint = 2131165288;
    public static final int reg_account_recovery_question_id_hint = 2131165289;
    public static final int reg_account_recovery_type_header;
    public static final int reg_account_recovery_type_header_short = 2131165291;
    public static final int reg_account_recovery_type_phone = 2131165292;
    public static final int reg_account_recovery_type_question = 2131165293;
    public static final int reg_account_recovery_type_question_header;
    public static final int reg_account_suggest_login_button_content_description = 2131165295;
    public static final int reg_account_suggested_logins_header;
    public static final int reg_cancel = 2131165297;
    public static final int reg_captcha_enter_digits_hint = 2131165298;
    public static final int reg_captcha_enter_symbols_hint = 2131165299;
    /**
     * reg_captcha_error and reg_captcha_header are blank finals at 2131165300 and 2131165301,
     * following the inline reg_captcha_enter_symbols_hint at 2131165299.
     */
    public static final int reg_captcha_error;
    public static final int reg_captcha_header;
    public static final int reg_captcha_image_content_description = 2131165302;
    public static final int reg_captcha_refresh_button_content_description = 2131165303;
    public static final int reg_captcha_text = 2131165304;
    public static final int reg_close = 2131165305;
    public static final int reg_confirm_header;
    public static final int reg_continue = 2131165307;
    /**
     * First of the reg_error_* blank finals, at 2131165308, one below the inline reg_error_empty
     * at 2131165309.
     */
    public static final int reg_error_code_attempts_exceeded;
    public static final int reg_error_empty = 2131165309;
    public static final int reg_error_hint_question_answer_too_long;
    public static final int reg_error_hint_question_id_too_hign;
    public static final int reg_error_hint_question_id_too_low;
    public static final int reg_error_hint_question_too_long;
    public static final int reg_error_login_dot_hyphen;
    public static final int reg_error_login_doubled_dot;
    public static final int reg_error_login_doubled_hyphen;
    public static final int reg_error_login_ends_with_dot;
    public static final int reg_error_login_ends_with_hyphen;
    public static final int reg_error_login_hyphen_dot;
    public static final int reg_error_login_occupied;
    public static final int reg_error_login_prohibited_symbols;
    public static final int reg_error_login_starts_with_digit;
    public static final int reg_error_login_starts_with_dot;
    public static final int reg_error_login_starts_with_hyphen;
    public static final int reg_error_login_too_long;
    public static final int reg_error_network;
    public static final int reg_error_parse;
    public static final int reg_error_password_like_login;
    public static final int reg_error_password_prohibited_symbols;
    public static final int reg_error_password_retype_didnt_match;
    public static final int reg_error_password_too_long;
    public static final int reg_error_password_too_short;
    public static final int reg_error_password_weak;
    public static final int reg_error_phone_already_confirmed;
    public static final int reg_error_phone_bad_number;
    public static final int reg_error_phone_bind_limit_exceeded;
    /**
     * Inline constant between blank finals at 2131165336 and 2131165338; moving it into the static
     * block would make callers compiled afterwards read the value at run time instead of holding
     * 2131165337.
     */
    public static final int reg_error_session_expired = 2131165337;
    public static final int reg_error_sms_send_limit_exceeded;
    public static final int reg_error_sms_send_too_early;
    public static final int reg_error_unknown;
    public static final int reg_finish_header;
    public static final int reg_finish_ok = 2131165342;
    public static final int reg_http_lang;
    /**
     * Declared in name order, yet assigned 2131165363, just after ssl_pinning_dialog_text at
     * 2131165362, so its number does not fall between reg_http_lang (2131165343) and reg_next
     * (2131165344).
     */
    public static final int reg_login_domain;
    public static final int reg_next = 2131165344;
    public static final int reg_no_account = 2131165345;
    public static final int reg_phone_confirmation_header = 2131165346;
    public static final int reg_phone_confirmation_invalid_code;
    public static final int reg_phone_confirmation_text;
    public static final int reg_phonish_header;
    /**
     * Holds 2131165374, far from reg_phonish_header (2131165349) and reg_phonish_text (2131165350)
     * beside it; nothing in this class depends on neighbouring fields having neighbouring numbers.
     */
    public static final int reg_phonish_header_music = 2131165374;
    public static final int reg_phonish_text = 2131165350;
    public static final int reg_popup_bind_limit_unlink = 2131165351;
    public static final int reg_refresh = 2131165352;
    public static final int reg_retail_reset = 2131165353;
    public static final int reg_social_choose = 2131165354;
    public static final int reg_try_again = 2131165355;
    public static final int show_password = 2131165356;
    public static final int social_base_url;
    public static final int social_base_url_testing;
    public static final int social_retpath;
    public static final int ssl_pinning_dialog_cancel;
    public static final int ssl_pinning_dialog_ok;
    public static final int ssl_pinning_dialog_text;
    public static final int ui_kit_yandex_name = 2131165364;
    public static final int uikit_icon_auth = 2131165365;
    public static final int uikit_icon_auth_debug = 2131165366;
    public static final int uikit_yandex_logo_dark = 2131165367;
    /**
     * 2131165511 is the largest value in the class, well above the 2131165394 of
     * authlib_version_number, the next highest.
     */
    public static final int uikit_yandex_logo_fe = 2131165511;
    public static final int uikit_yandex_logo_light = 2131165368;
    /**
     * From here the name order breaks: am_fb_music and am_gp_music hold 2131165386 and 2131165387,
     * while am_phone_music below holds 2131165369, lower than both.
     */
    public static final int am_fb_music = 2131165386;
    public static final int am_gp_music = 2131165387;
    /**
     * Blank final set to 2131165388, one past am_gp_music; the static block lists its assignment
     * by name among the am_* entries, not by number.
     */
    public static final int am_phone_code_ua;
    public static final int am_phone_music = 2131165369;
    /**
     * am_signin_music and am_signup_music are assigned 2131165370 and 2131165371, between the
     * inline am_phone_music (2131165369) and am_vk_music (2131165372).
     */
    public static final int am_signin_music;
    public static final int am_signup_music;
    public static final int am_vk_music = 2131165372;
    public static final int am_yandex_music = 2131165373;
    /**
     * The authlib_* fields are inline constants 2131165392 to 2131165394, so a class compiled
     * against them and reading them directly stores these numbers itself.
     */
    public static final int authlib_build_number = 2131165392;
    public static final int authlib_version_name = 2131165393;
    public static final int authlib_version_number = 2131165394;

    // Assigned at class initialization so these are not compile-time constants
    static {
        // Java requires each blank final above to get exactly one assignment here, so adding or
        // removing a blank final field means adding or removing its line in this block, or
        // compilation fails. The block runs once, when the class is initialized.
        am_already_loggedin = 2131165203;
        am_choose_account_for_enter = 2131165204;
        am_delete_account_question = 2131165206;
        am_error_service_unavailable = 2131165208;
        am_error_try_again = 2131165209;
        // Placed by name after am_error_try_again (2131165209), though its value 2131165388 is far
        // above the neighbouring assignments.
        am_phone_code_ua = 2131165388;
        am_reg_confirm_code_number_music_ua = 2131165211;
        am_reg_phone_text_music_ua = 2131165212;
        am_signin_music = 2131165370;
        am_signup_music = 2131165371;
        am_social_fb = 2131165215;
        am_social_google = 2131165216;
        am_social_login_from_list = 2131165217;
        am_social_mailru = 2131165218;
        am_social_ok = 2131165219;
        am_social_twitter = 2131165220;
        am_social_vk = 2131165221;
        am_yandex = 2131165224;
        auth_error_expired_password = 2131165225;
        auth_error_invalid_client = 2131165226;
        auth_error_password_change_required = 2131165227;
        auth_error_too_many_login_failures = 2131165228;
        auth_token_label = 2131165231;
        broker_url = 2131165234;
        broker_url_test = 2131165235;
        error_load_scope_description = 2131165240;
        error_network = 2131165241;
        error_no_browser = 2131165242;
        login_accounts = 2131165247;
        login_incorrect_password = 2131165254;
        login_network_error = 2131165255;
        login_relogin = 2131165258;
        login_remember_password_url = 2131165259;
        login_ssl_error = 2131165263;
        mail_error_unknown_domain = 2131165266;
        mail_list_title = 2131165267;
        reg_account_eula_next = 2131165277;
        reg_account_eula_user_agreement = 2131165278;
        reg_account_eula_user_agreement_url = 2131165279;
        reg_account_header = 2131165281;
        reg_account_recovery_type_header = 2131165290;
        reg_account_recovery_type_question_header = 2131165294;
        reg_account_suggested_logins_header = 2131165296;
        reg_captcha_error = 2131165300;
        reg_captcha_header = 2131165301;
        reg_confirm_header = 2131165306;
        // From here to reg_error_unknown the assignments rise by one per line, skipping only
        // 2131165309 and 2131165337, which reg_error_empty and reg_error_session_expired hold as
        // inline constants.
        reg_error_code_attempts_exceeded = 2131165308;
        reg_error_hint_question_answer_too_long = 2131165310;
        reg_error_hint_question_id_too_hign = 2131165311;
        reg_error_hint_question_id_too_low = 2131165312;
        reg_error_hint_question_too_long = 2131165313;
        reg_error_login_dot_hyphen = 2131165314;
        reg_error_login_doubled_dot = 2131165315;
        reg_error_login_doubled_hyphen = 2131165316;
        reg_error_login_ends_with_dot = 2131165317;
        reg_error_login_ends_with_hyphen = 2131165318;
        reg_error_login_hyphen_dot = 2131165319;
        reg_error_login_occupied = 2131165320;
        reg_error_login_prohibited_symbols = 2131165321;
        reg_error_login_starts_with_digit = 2131165322;
        reg_error_login_starts_with_dot = 2131165323;
        reg_error_login_starts_with_hyphen = 2131165324;
        reg_error_login_too_long = 2131165325;
        reg_error_network = 2131165326;
        reg_error_parse = 2131165327;
        reg_error_password_like_login = 2131165328;
        reg_error_password_prohibited_symbols = 2131165329;
        reg_error_password_retype_didnt_match = 2131165330;
        reg_error_password_too_long = 2131165331;
        reg_error_password_too_short = 2131165332;
        reg_error_password_weak = 2131165333;
        reg_error_phone_already_confirmed = 2131165334;
        reg_error_phone_bad_number = 2131165335;
        reg_error_phone_bind_limit_exceeded = 2131165336;
        reg_error_sms_send_limit_exceeded = 2131165338;
        reg_error_sms_send_too_early = 2131165339;
        reg_error_unknown = 2131165340;
        reg_finish_header = 2131165341;
        reg_http_lang = 2131165343;
        reg_login_domain = 2131165363;
        reg_phone_confirmation_invalid_code = 2131165347;
        reg_phone_confirmation_text = 2131165348;
        reg_phonish_header = 2131165349;
        // The social_* and ssl_pinning_dialog_* assignments give 2131165357 to 2131165362 in line
        // order, one apart.
        social_base_url = 2131165357;
        social_base_url_testing = 2131165358;
        social_retpath = 2131165359;
        ssl_pinning_dialog_cancel = 2131165360;
        ssl_pinning_dialog_ok = 2131165361;
        // Last assignment; once the block finishes, every blank final holds its value for as long
        // as the class stays loaded.
        ssl_pinning_dialog_text = 2131165362;
    }
}
