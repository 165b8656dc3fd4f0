/*
 * Maps each id resource name to the int identifier that Android resource lookups use, so layout
 * and activity code can name a widget by constant instead of by a bare number. Callers pass a
 * constant such as about to findViewById, or compare it with View.getId() or MenuItem.getItemId().
 * The class keeps no state and has no method besides the empty constructor. The number in each
 * field has to equal the identifier that the app's packaged resources give the same name;
 * otherwise a lookup finds a different view or none at all.
 */
package com.yandex.mobile.job;

/**
 * Declared final and holding only static constants, so nothing can extend it and no code needs an
 * instance. Each field is a constant variable, which Java may copy into every class that reads it,
 * so a changed number only takes effect in classes rebuilt against the new value.
 */
public final class R$id
{
    /**
     * Fields are ordered by name in plain character-code order, not by value. Uppercase letters
     * sort before the underscore, which is why addressBlock precedes address_region, and about
     * (2131624200) comes before account_list (2131624072) even though its number is larger.
     */
    public static final int about = 2131624200;
    public static final int account_list = 2131624072;
    public static final int action0 = 2131624239;
    public static final int action_bar = 2131624028;
    /**
     * action_bar_activity_content holds 2131623936, the smallest value here, and action_settings
     * holds the largest, 2131624312, so the ids span a difference of 376.
     */
    public static final int action_bar_activity_content = 2131623936;
    public static final int action_bar_container = 2131624027;
    public static final int action_bar_root = 2131624023;
    public static final int action_bar_spinner = 2131623937;
    public static final int action_bar_subtitle = 2131624000;
    public static final int action_bar_title = 2131623999;
    public static final int action_context_bar = 2131624029;
    public static final int action_divider = 2131624243;
    public static final int action_menu_divider = 2131623938;
    public static final int action_menu_presenter = 2131623939;
    public static final int action_mode_bar = 2131624025;
    public static final int action_mode_bar_stub = 2131624024;
    public static final int action_mode_close_button = 2131624001;
    public static final int action_settings = 2131624312;
    public static final int activity_chooser_view_content = 2131624002;
    public static final int address = 2131624262;
    public static final int addressBlock = 2131624210;
    public static final int address_region = 2131624263;
    public static final int addresses_block = 2131624065;
    public static final int alertTitle = 2131624012;
    public static final int always = 2131623984;
    /**
     * Names keep their declared spelling exactly, camel case in amAccountContainerView and snake
     * case in am_account_first_name alike, because a layout refers to an id by this same name;
     * renaming a field without renaming the resource breaks the link between them.
     */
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
    public static final int am_account_first_name = 2131624126;
    public static final int am_account_last_name = 2131624127;
    public static final int am_account_list_list = 2131624100;
    /**
     * The login input, its block and its error view each have their own id (2131624129 for the
     * input, 2131624128 for the block, 2131624131 for the error), so code that shows a validation
     * message must look up the error view by its own constant rather than derive it from the
     * input's number.
     */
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
     * am_error_message, am_header and am_title_progress sit at 2131623940 to 2131623942, far below
     * the other am_ values, which start at 2131624070, so ids that share a prefix need not share a
     * number range and no code may assume they do.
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
    /**
     * am_progress (2131624123) and am_progress_view (2131624124) are separate ids despite their
     * similar names; looking one up where a layout declared the other makes findViewById return
     * null.
     */
    public static final int am_progress_view = 2131624124;
    public static final int am_reg_finish_horizontal_separator = 2131624157;
    public static final int am_reg_finish_vertical_separator = 2131624159;
    public static final int am_reg_root_view = 2131624161;
    public static final int am_register_layout = 2131624078;
    public static final int am_retail_button_separator = 2131624186;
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
    public static final int beginning = 2131623982;
    public static final int bottom = 2131623967;
    public static final int btn_music_fb = 2131624102;
    public static final int btn_music_gp = 2131624103;
    public static final int btn_music_tel = 2131624105;
    public static final int btn_music_vk = 2131624101;
    public static final int btn_music_ynd = 2131624104;
    public static final int buttonPanel = 2131624018;
    public static final int callBtn = 2131624067;
    /**
     * An id such as calligraphy_tag_id can also serve as the key for View.setTag(int, Object),
     * which accepts only application resource ids as keys and throws IllegalArgumentException for
     * any other number.
     */
    public static final int calligraphy_tag_id = 2131623943;
    public static final int cancel = 2131624158;
    public static final int cancel_action = 2131624240;
    public static final int center = 2131623968;
    public static final int center_horizontal = 2131623969;
    public static final int center_vertical = 2131623970;
    public static final int checkbox = 2131624020;
    public static final int chronometer = 2131624246;
    public static final int clip_horizontal = 2131623971;
    public static final int clip_vertical = 2131623972;
    public static final int collapseActionView = 2131623985;
    public static final int color = 2131624274;
    public static final int color_block = 2131624273;
    public static final int company = 2131624213;
    public static final int company_description = 2131624214;
    public static final int company_icon = 2131624051;
    public static final int contact_block = 2131624066;
    public static final int content = 2131624058;
    public static final int contentPanel = 2131624013;
    public static final int copyright = 2131624049;
    public static final int currency = 2131624222;
    public static final int custom = 2131624017;
    public static final int customPanel = 2131624016;
    public static final int decor_content_parent = 2131624026;
    public static final int default_activity_button = 2131624005;
    public static final int description = 2131624053;
    public static final int detail_head = 2131624063;
    public static final int dialog = 2131623989;
    public static final int dialog_title = 2131624109;
    public static final int disableHome = 2131623954;
    public static final int district = 2131624259;
    public static final int drawer_layout = 2131624068;
    public static final int dropdown = 2131623990;
    public static final int edit_query = 2131624030;
    public static final int edittext_container = 2131624253;
    public static final int email = 2131624216;
    public static final int email_block = 2131624215;
    public static final int employment = 2131624226;
    public static final int empty = 2131624205;
    public static final int end = 2131623973;
    public static final int end_padder = 2131624251;
    public static final int enterAlways = 2131623961;
    public static final int enterAlwaysCollapsed = 2131623962;
    public static final int environment = 2131624218;
    public static final int environment_block = 2131624217;
    public static final int exitUntilCollapsed = 2131623963;
    public static final int expand_activities_button = 2131624003;
    public static final int expanded_menu = 2131624019;
    public static final int experience = 2131624225;
    /**
     * Because each field is a compile-time constant, a switch over View.getId() can use these
     * names as case labels; a switch fails to compile if two of its labels carry the same number,
     * so a duplicated value is caught only where both names appear in one switch.
     */
    public static final int favorite_btn = 2131624264;
    public static final int feedback = 2131624201;
    public static final int fill = 2131623974;
    public static final int fill_horizontal = 2131623975;
    public static final int fill_vertical = 2131623976;
    public static final int filter = 2131624310;
    public static final int fixed = 2131623991;
    public static final int go_to_src = 2131624064;
    /**
     * Passing an id to findViewById returns null when the current view hierarchy holds no view
     * with that id, so an id declared here does not by itself mean that a given screen contains
     * it.
     */
    public static final int header = 2131624209;
    public static final int header_group = 2131624272;
    public static final int home = 2131623944;
    public static final int homeAsUp = 2131623955;
    public static final int icon = 2131624007;
    public static final int ifRoom = 2131623986;
    public static final int image = 2131624004;
    public static final int imageView = 2131624108;
    public static final int info = 2131624250;
    public static final int item_touch_helper_previous_elevation = 2131623945;
    public static final int job_date = 2131624219;
    public static final int left = 2131623977;
    public static final int license_agreement = 2131624047;
    /**
     * line1 (2131624244) and line3 (2131624248), like text (2131624249) and text2 (2131624247),
     * have unrelated numbers; a digit in a name implies no offset from a base name, so no id can
     * be computed by adding to another.
     */
    public static final int line1 = 2131624244;
    public static final int line3 = 2131624248;
    public static final int list = 2131624207;
    public static final int listMode = 2131623951;
    public static final int list_item = 2131624006;
    public static final int loader = 2131624050;
    /**
     * login, logout, filter, menu_search and action_settings take the five consecutive values
     * 2131624308 to 2131624312 at the top of the range; the order of those numbers differs from
     * the order of the names.
     */
    public static final int login = 2131624308;
    public static final int login_block = 2131624231;
    public static final int login_button = 2131624232;
    public static final int login_prov_buttons = 2131624096;
    public static final int login_prov_buttons_title = 2131624094;
    public static final int logo = 2131624043;
    public static final int logout = 2131624309;
    public static final int map = 2131624069;
    public static final int map_bottom_separator = 2131624211;
    public static final int media_actions = 2131624242;
    public static final int menu_list = 2131624199;
    public static final int menu_search = 2131624311;
    public static final int metro = 2131624261;
    public static final int metro_color = 2131624260;
    public static final int middle = 2131623983;
    public static final int mini = 2131623981;
    public static final int more_addresses = 2131624212;
    public static final int multiply = 2131623994;
    public static final int music_root = 2131624093;
    public static final int negative_button = 2131624270;
    public static final int networkError = 2131624204;
    public static final int never = 2131623987;
    public static final int none = 2131623956;
    public static final int normal = 2131623952;
    public static final int numberPicker = 2131624252;
    public static final int organization = 2131624265;
    public static final int other_apps = 2131624046;
    public static final int parallax = 2131623965;
    public static final int parentPanel = 2131624009;
    public static final int partner_logo = 2131624062;
    public static final int partner_logo_image = 2131624267;
    public static final int partner_logo_stub = 2131624268;
    public static final int pay_period = 2131624224;
    public static final int pin = 2131623966;
    public static final int positive_button = 2131624271;
    /**
     * The three prefs_login_account ids run 2131624233, 2131624234 for the name and 2131624235 for
     * the logout control, so here value order happens to match name order.
     */
    public static final int prefs_login_account = 2131624233;
    public static final int prefs_login_account_logout = 2131624235;
    public static final int prefs_login_account_name = 2131624234;
    public static final int progress_circular = 2131623946;
    public static final int progress_horizontal = 2131623947;
    public static final int progress_wheel = 2131624266;
    public static final int radio = 2131624022;
    public static final int rating = 2131624269;
    public static final int refresh = 2131624206;
    public static final int reg_fragment_action_bar = 2131624162;
    public static final int reg_fragment_header = 2131624163;
    public static final int reg_fragment_layout_main = 2131624164;
    public static final int requirements = 2131624228;
    public static final int requirements_block = 2131624227;
    public static final int responsibilities = 2131624230;
    public static final int responsibilities_block = 2131624229;
    public static final int right = 2131623978;
    public static final int rotten = 2131624220;
    public static final int salary = 2131624221;
    public static final int schedule = 2131624223;
    public static final int screen = 2131623995;
    public static final int scroll = 2131623964;
    public static final int scrollView = 2131624014;
    public static final int scrollable = 2131623992;
    public static final int search = 2131624208;
    public static final int search_badge = 2131624032;
    public static final int search_bar = 2131624031;
    public static final int search_button = 2131624033;
    public static final int search_close_btn = 2131624038;
    public static final int search_edit_frame = 2131624034;
    public static final int search_go_btn = 2131624040;
    public static final int search_mag_icon = 2131624035;
    public static final int search_plate = 2131624036;
    public static final int search_src_text = 2131624037;
    public static final int search_voice_btn = 2131624041;
    public static final int select_dialog_listview = 2131624042;
    public static final int separator = 2131624061;
    public static final int shortcut = 2131624021;
    public static final int showCustom = 2131623957;
    public static final int showHome = 2131623958;
    public static final int showNew = 2131624203;
    public static final int showNewBlock = 2131624202;
    public static final int showTitle = 2131623959;
    public static final int site = 2131624055;
    public static final int site_block = 2131624054;
    public static final int size = 2131624052;
    public static final int snackbar_action = 2131624237;
    public static final int snackbar_text = 2131624236;
    public static final int spinner = 2131624174;
    /**
     * splash_container, splash_view and splash_logo hold 2131624275, 2131624276 and 2131624277, so
     * splash_logo sorts first by name yet has the highest of the three numbers.
     */
    public static final int splash_container = 2131624275;
    public static final int splash_logo = 2131624277;
    public static final int splash_view = 2131624276;
    public static final int split_action_bar = 2131623948;
    public static final int src_atop = 2131623996;
    public static final int src_in = 2131623997;
    public static final int src_over = 2131623998;
    /**
     * The four ssl_pinning_ ids use 2131624255 to 2131624258, with dialog_scroll lowest and
     * button_proceed highest, which is not the alphabetical order of the fields.
     */
    public static final int ssl_pinning_button_cancel = 2131624257;
    public static final int ssl_pinning_button_proceed = 2131624258;
    public static final int ssl_pinning_dialog_scroll = 2131624255;
    public static final int ssl_pinning_dialog_text = 2131624256;
    public static final int starBtn = 2131624060;
    public static final int start = 2131623979;
    public static final int status_bar_latest_event_content = 2131624241;
    public static final int submit_area = 2131624039;
    public static final int switchWidget = 2131624254;
    public static final int tabMode = 2131623953;
    public static final int text = 2131624249;
    public static final int text2 = 2131624247;
    public static final int textSpacerNoButtons = 2131624015;
    public static final int textView = 2131624173;
    public static final int time = 2131624245;
    public static final int title = 2131624008;
    public static final int title_template = 2131624011;
    public static final int toolbar = 2131624044;
    public static final int top = 2131623980;
    public static final int topPanel = 2131624010;
    public static final int total_vacancy = 2131624057;
    public static final int total_vacancy_block = 2131624056;
    public static final int try_again = 2131624160;
    public static final int up = 2131623949;
    public static final int useLogo = 2131623960;
    public static final int version = 2131624045;
    public static final int view_offset_helper = 2131623950;
    public static final int web_view = 2131624059;
    public static final int webviewPlaceholder = 2131624198;
    public static final int withText = 2131623988;
    public static final int wrap_content = 2131623993;
    /**
     * The eight ymk_ fields use each value from 2131624278 to 2131624285 exactly once:
     * ymk_balloon_text_view takes the first and ymk_find_me the last, even though find_me sorts
     * second by name.
     */
    public static final int ymk_balloon_text_view = 2131624278;
    public static final int ymk_find_me = 2131624285;
    public static final int ymk_scale = 2131624281;
    public static final int ymk_screen_buttons_bottom = 2131624280;
    public static final int ymk_screen_buttons_top = 2131624279;
    public static final int ymk_semaphore = 2131624282;
    public static final int ymk_zoom_in = 2131624283;
    public static final int ymk_zoom_out = 2131624284;
    /**
     * The twenty-two ypl_ fields likewise cover 2131624286 to 2131624307 once each;
     * ypl_banner_area opens that run and ypl_app_name closes it, though the three ypl_app_ names
     * sort first here.
     */
    public static final int ypl_app_badge = 2131624306;
    public static final int ypl_app_icon = 2131624305;
    public static final int ypl_app_name = 2131624307;
    public static final int ypl_banner_area = 2131624286;
    public static final int ypl_banner_atop = 2131624296;
    public static final int ypl_banner_close = 2131624287;
    public static final int ypl_banner_content_area = 2131624288;
    public static final int ypl_banner_icon = 2131624289;
    public static final int ypl_banner_image = 2131624298;
    public static final int ypl_banner_image_close = 2131624300;
    public static final int ypl_banner_image_container = 2131624297;
    public static final int ypl_banner_image_content = 2131624299;
    public static final int ypl_banner_int_btn_close = 2131624303;
    public static final int ypl_banner_int_btn_skip = 2131624304;
    public static final int ypl_banner_int_image = 2131624302;
    public static final int ypl_banner_interstitial = 2131624301;
    public static final int ypl_banner_message = 2131624292;
    public static final int ypl_banner_negative_btn = 2131624295;
    public static final int ypl_banner_positive_btn = 2131624294;
    public static final int ypl_banner_positive_negative_btn_area = 2131624293;
    public static final int ypl_banner_text_area = 2131624290;
    public static final int ypl_banner_title = 2131624291;
    public static final int yv_about_privacy_policy = 2131624048;

    /**
     * The constructor does no work and the class has no instance fields, so creating an object
     * gains nothing; every constant is read through the class name.
     */
    public R$id()
    {
    }
}
