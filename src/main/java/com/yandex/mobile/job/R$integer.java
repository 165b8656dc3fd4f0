/*
 * Holds int identifiers for integer resources. Each value is passed to Resources.getInteger to
 * read the configured number, so splash_anim_duration, for example, is an id and not a duration.
 */
package com.yandex.mobile.job;

public final class R$integer
{
    /**
     * The fourteen fields use each value from 2131427328 to 2131427341 once, in an order unlike
     * their names.
     */
    public static final int abc_config_activityDefaultDur = 2131427333;
    public static final int abc_config_activityShortDur = 2131427334;
    public static final int abc_max_action_buttons = 2131427329;
    public static final int am_social_max_buttons_in_row = 2131427328;
    public static final int cancel_button_image_alpha = 2131427335;
    public static final int copyright_start_year = 2131427336;
    public static final int max_title_lines = 2131427337;
    public static final int rate_us_button_negative_weight = 2131427331;
    public static final int rate_us_button_positive_weight = 2131427332;
    public static final int rate_us_buttons_weight_sum = 2131427338;
    public static final int snackbar_text_max_lines = 2131427330;
    public static final int splash_anim_duration = 2131427339;
    public static final int splash_screen_duration = 2131427340;
    public static final int status_bar_notification_info_maxnum = 2131427341;

    public R$integer()
    {
    }
}
