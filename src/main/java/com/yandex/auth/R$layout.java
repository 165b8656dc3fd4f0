/*
 * Maps layout names to fixed int identifiers, one public static final int field per layout, with
 * no methods or logic. Fields given a constant initializer are compile-time constants that javac
 * copies into every class reading them, while the rest are blank finals set once in the static
 * block, so readers fetch those from this class at run time. Together the two groups cover
 * 2130903074 through 2130903122 with no value repeated or skipped, and two more fields lie above
 * that run.
 */
package com.yandex.auth;

public final class R$layout {
    /**
     * Blank final; the static block sets it to 2130903074, the lowest value here, and the fields
     * below continue upward one at a time.
     */
    public static final int am_accounts_list_item;
    public static final int am_actionbar;
    public static final int am_activity_account_list;
    /**
     * Inline constant: changing 2130903077 here reaches only code compiled again afterwards, since
     * callers compiled earlier already hold the number itself.
     */
    public static final int am_background = 2130903077;
    public static final int am_credentials;
    public static final int am_credentials_buttons = 2130903079;
    public static final int am_credentials_buttons_horizontal = 2130903080;
    public static final int am_credentials_buttons_vertical = 2130903081;
    public static final int am_credentials_description_kit = 2130903082;
    public static final int am_credentials_fragment;
    public static final int am_credentials_main_fragment;
    public static final int am_credentials_main_fragment_erika = 2130903085;
    public static final int am_credentials_main_fragment_kit = 2130903086;
    public static final int am_credentials_music = 2130903087;
    public static final int am_credentials_social = 2130903088;
    public static final int am_debug_logo;
    public static final int am_dialog_item;
    public static final int am_fragment_account_list;
    public static final int am_fragment_account_list_support;
    public static final int am_fragment_music_auth;
    public static final int am_fragment_social_select;
    public static final int am_header = 2130903095;
    public static final int am_kievstar_logo_music_ua = 2130903096;
    public static final int am_list_dialog;
    public static final int am_music_actionbar_title = 2130903098;
    public static final int am_payment_token;
    public static final int am_phone_line_music_ua = 2130903100;
    public static final int am_progress = 2130903101;
    public static final int am_reg_account;
    public static final int am_reg_captcha;
    public static final int am_reg_eula = 2130903104;
    public static final int am_reg_eula_text = 2130903105;
    public static final int am_reg_finish;
    public static final int am_reg_main;
    public static final int am_reg_main_music_ua = 2130903108;
    public static final int am_reg_phone_confirm;
    public static final int am_reg_phone_confirm_music_ua = 2130903110;
    public static final int am_reg_phonish;
    public static final int am_reg_phonish_music_ua = 2130903112;
    public static final int am_reg_retail;
    public static final int am_reg_session_restore;
    public static final int am_social_button = 2130903115;
    public static final int am_social_button_row = 2130903116;
    public static final int am_spinner_adapter_music_ua;
    public static final int am_view_account_item;
    public static final int am_view_account_select = 2130903119;
    public static final int am_view_external_service_info;
    public static final int am_view_select_button = 2130903121;
    public static final int am_webview;
    /**
     * music_welcome (2130903146) and ssl_pinning_dialog (2130903161) sit outside the gapless run
     * that ends at 2130903122.
     */
    public static final int music_welcome = 2130903146;
    public static final int ssl_pinning_dialog = 2130903161;

    // Assigned at class initialization so these are not compile-time constants
    static {
        // Java requires each blank final above to be assigned exactly once in this block, so a new
        // blank final field needs its own line here or compilation fails.
        am_accounts_list_item = 2130903074;
        am_actionbar = 2130903075;
        am_activity_account_list = 2130903076;
        am_credentials = 2130903078;
        am_credentials_fragment = 2130903083;
        am_credentials_main_fragment = 2130903084;
        am_debug_logo = 2130903089;
        am_dialog_item = 2130903090;
        am_fragment_account_list = 2130903091;
        am_fragment_account_list_support = 2130903092;
        am_fragment_music_auth = 2130903093;
        am_fragment_social_select = 2130903094;
        am_list_dialog = 2130903097;
        am_payment_token = 2130903099;
        am_reg_account = 2130903102;
        am_reg_captcha = 2130903103;
        am_reg_finish = 2130903106;
        am_reg_main = 2130903107;
        am_reg_phone_confirm = 2130903109;
        am_reg_phonish = 2130903111;
        am_reg_retail = 2130903113;
        am_reg_session_restore = 2130903114;
        am_spinner_adapter_music_ua = 2130903117;
        am_view_account_item = 2130903118;
        am_view_external_service_info = 2130903120;
        // Highest value in the run; the inline am_view_select_button at 2130903121 is the one just
        // below it.
        am_webview = 2130903122;
    }
}
