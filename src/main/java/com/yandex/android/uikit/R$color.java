/*
 * Maps color names to int resource ids. Most entries come in families that differ only by a theme
 * suffix of dark, light, erika, fe or kit. The values fall into two blocks, and within each block
 * they rise in name order. A lower block runs from 2131558524 through 2131558660. Fifteen entries,
 * valued 2131558685 to 2131558699, form a separate higher block that breaks the name order against
 * their neighbours. As static final int constants, the values are copied into referencing classes
 * when those classes compile.
 */
package com.yandex.android.uikit;

public final class R$color {
    /**
     * The three reg_password entries, 2131558524 to 2131558526, come before every ui_kit entry
     * both by name and by value. They carry strength suffixes rather than theme suffixes.
     */
    public static final int reg_password_medium = 2131558524;
    public static final int reg_password_strong = 2131558525;
    public static final int reg_password_weak = 2131558526;
    /**
     * From here through ui_kit_white, entries outside the high block take consecutive values in
     * name order. For example, ui_kit_accented_dark at 2131558554 is followed by accented_erika at
     * 2131558555 and accented_fe at 2131558556.
     */
    public static final int ui_kit_accented_dark = 2131558554;
    public static final int ui_kit_accented_erika = 2131558555;
    public static final int ui_kit_accented_fe = 2131558556;
    public static final int ui_kit_accented_light = 2131558557;
    public static final int ui_kit_actionbar_bg_dark = 2131558558;
    public static final int ui_kit_actionbar_bg_light = 2131558559;
    public static final int ui_kit_actionbar_bottom_dark = 2131558560;
    public static final int ui_kit_actionbar_bottom_light = 2131558561;
    /**
     * The dark, kit and light bar entries use the spelling bar_buton, while the erika and fe
     * entries below use bar_button. Any reference by field or resource name must match each
     * spelling exactly.
     */
    public static final int ui_kit_bar_buton_bg_dark = 2131558562;
    public static final int ui_kit_bar_buton_bg_kit = 2131558563;
    public static final int ui_kit_bar_buton_bg_light = 2131558564;
    public static final int ui_kit_bar_buton_bg_pressed_dark = 2131558565;
    public static final int ui_kit_bar_buton_bg_pressed_kit = 2131558566;
    public static final int ui_kit_bar_buton_bg_pressed_light = 2131558567;
    public static final int ui_kit_bar_buton_border_dark = 2131558568;
    public static final int ui_kit_bar_buton_border_kit = 2131558569;
    public static final int ui_kit_bar_buton_border_light = 2131558570;
    /**
     * The bar_button spelling sorts after every bar_buton name, so these ids follow the buton
     * entries. bg_erika is 2131558571, right after border_light at 2131558570.
     */
    public static final int ui_kit_bar_button_bg_erika = 2131558571;
    public static final int ui_kit_bar_button_bg_fe = 2131558572;
    public static final int ui_kit_bar_button_bg_pressed_erika = 2131558573;
    public static final int ui_kit_bar_button_bg_pressed_fe = 2131558574;
    public static final int ui_kit_bar_button_border_erika = 2131558575;
    public static final int ui_kit_bar_button_border_fe = 2131558576;
    /**
     * The font_color entries use the bar_button spelling for all five themes, including dark, kit
     * and light.
     */
    public static final int ui_kit_bar_button_font_color_dark = 2131558577;
    public static final int ui_kit_bar_button_font_color_erika = 2131558578;
    public static final int ui_kit_bar_button_font_color_fe = 2131558579;
    public static final int ui_kit_bar_button_font_color_kit = 2131558580;
    public static final int ui_kit_bar_button_font_color_light = 2131558581;
    /**
     * The bg start and finish pair exists only with the fe suffix, with no counterpart for any
     * other theme.
     */
    public static final int ui_kit_bg_finish_fe = 2131558582;
    public static final int ui_kit_bg_start_fe = 2131558583;
    public static final int ui_kit_black = 2131558584;
    public static final int ui_kit_bright_error_fe = 2131558585;
    public static final int ui_kit_dialog_bg_light = 2131558586;
    public static final int ui_kit_dialog_divider = 2131558587;
    public static final int ui_kit_dialog_header_text_color_fe = 2131558588;
    public static final int ui_kit_dialog_header_text_color_light = 2131558589;
    public static final int ui_kit_dialog_item_pressed_light = 2131558590;
    /**
     * bg, border and hint_color each include a kit entry. border_focused and font_color have only
     * dark, erika, fe and light.
     */
    public static final int ui_kit_edittext_bg_dark = 2131558591;
    public static final int ui_kit_edittext_bg_erika = 2131558592;
    public static final int ui_kit_edittext_bg_fe = 2131558593;
    public static final int ui_kit_edittext_bg_kit = 2131558594;
    public static final int ui_kit_edittext_bg_light = 2131558595;
    public static final int ui_kit_edittext_border_dark = 2131558596;
    public static final int ui_kit_edittext_border_erika = 2131558597;
    public static final int ui_kit_edittext_border_fe = 2131558598;
    public static final int ui_kit_edittext_border_focused_dark = 2131558599;
    public static final int ui_kit_edittext_border_focused_erika = 2131558600;
    public static final int ui_kit_edittext_border_focused_fe = 2131558601;
    public static final int ui_kit_edittext_border_focused_light = 2131558602;
    public static final int ui_kit_edittext_border_kit = 2131558603;
    public static final int ui_kit_edittext_border_light = 2131558604;
    public static final int ui_kit_edittext_font_color_dark = 2131558605;
    public static final int ui_kit_edittext_font_color_erika = 2131558606;
    public static final int ui_kit_edittext_font_color_fe = 2131558607;
    public static final int ui_kit_edittext_font_color_light = 2131558608;
    public static final int ui_kit_edittext_hint_color_dark = 2131558609;
    public static final int ui_kit_edittext_hint_color_erika = 2131558610;
    public static final int ui_kit_edittext_hint_color_fe = 2131558611;
    public static final int ui_kit_edittext_hint_color_kit = 2131558612;
    public static final int ui_kit_edittext_hint_color_light = 2131558613;
    /**
     * The five hint_color_sel entries open the high block at 2131558685 to 2131558689. Because of
     * this, ui_kit_error below continues the lower sequence at 2131558614, right after
     * hint_color_light at 2131558613.
     */
    public static final int ui_kit_edittext_hint_color_sel_dark = 2131558685;
    public static final int ui_kit_edittext_hint_color_sel_erika = 2131558686;
    public static final int ui_kit_edittext_hint_color_sel_fe = 2131558687;
    public static final int ui_kit_edittext_hint_color_sel_kit = 2131558688;
    public static final int ui_kit_edittext_hint_color_sel_light = 2131558689;
    /**
     * The same name appears in R$drawable and R$style with other values, 2130837731 and
     * 2131296765. The class a reference goes through decides which resource it denotes.
     */
    public static final int ui_kit_error = 2131558614;
    /**
     * focused has dark, erika, fe and light entries, while inputs exists only for erika and fe.
     */
    public static final int ui_kit_focused_dark = 2131558615;
    public static final int ui_kit_focused_erika = 2131558616;
    public static final int ui_kit_focused_fe = 2131558617;
    public static final int ui_kit_focused_light = 2131558618;
    public static final int ui_kit_inputs_erika = 2131558619;
    public static final int ui_kit_inputs_fe = 2131558620;
    /**
     * The mask_bg family has a single fe entry but a separate start and end pair for kit.
     */
    public static final int ui_kit_mask_bg_end_kit = 2131558621;
    public static final int ui_kit_mask_bg_fe = 2131558622;
    public static final int ui_kit_mask_bg_start_kit = 2131558623;
    /**
     * Most primary_btn colors carry no theme suffix; only bg_normal_erika and font_sel_fe are
     * themed. font_sel and font_sel_fe belong to the high block, at 2131558690 and 2131558691.
     */
    public static final int ui_kit_primary_btn_bg_disabled = 2131558624;
    public static final int ui_kit_primary_btn_bg_normal = 2131558625;
    public static final int ui_kit_primary_btn_bg_normal_erika = 2131558626;
    public static final int ui_kit_primary_btn_bg_pressed = 2131558627;
    public static final int ui_kit_primary_btn_font = 2131558628;
    public static final int ui_kit_primary_btn_font_disabled = 2131558629;
    public static final int ui_kit_primary_btn_font_sel = 2131558690;
    public static final int ui_kit_primary_btn_font_sel_fe = 2131558691;
    public static final int ui_kit_primary_btn_stroke_disabled = 2131558630;
    public static final int ui_kit_primary_btn_stroke_normal = 2131558631;
    public static final int ui_kit_primary_btn_stroke_pressed = 2131558632;
    /**
     * primary and secondary have all five theme suffixes, and secondary_text lacks kit. progress
     * and progress_bg exist only for dark and light.
     */
    public static final int ui_kit_primary_dark = 2131558633;
    public static final int ui_kit_primary_erika = 2131558634;
    public static final int ui_kit_primary_fe = 2131558635;
    public static final int ui_kit_primary_kit = 2131558636;
    public static final int ui_kit_primary_light = 2131558637;
    public static final int ui_kit_progress_bg_dark = 2131558638;
    public static final int ui_kit_progress_bg_light = 2131558639;
    public static final int ui_kit_progress_dark = 2131558640;
    public static final int ui_kit_progress_light = 2131558641;
    public static final int ui_kit_secondary_dark = 2131558642;
    public static final int ui_kit_secondary_erika = 2131558643;
    public static final int ui_kit_secondary_fe = 2131558644;
    public static final int ui_kit_secondary_kit = 2131558645;
    public static final int ui_kit_secondary_light = 2131558646;
    public static final int ui_kit_secondary_text_dark = 2131558647;
    public static final int ui_kit_secondary_text_erika = 2131558648;
    public static final int ui_kit_secondary_text_fe = 2131558649;
    public static final int ui_kit_secondary_text_light = 2131558650;
    /**
     * The spinner_text_color and text_link_color entries, 2131558692 to 2131558699, close the high
     * block. They are distinct from the text_link and text_link_pressed entries below, which sit
     * in the lower block at 2131558651 to 2131558658.
     */
    public static final int ui_kit_spinner_text_color_dark = 2131558692;
    public static final int ui_kit_spinner_text_color_erika = 2131558693;
    public static final int ui_kit_spinner_text_color_fe = 2131558694;
    public static final int ui_kit_spinner_text_color_light = 2131558695;
    public static final int ui_kit_text_link_color_dark = 2131558696;
    public static final int ui_kit_text_link_color_erika = 2131558697;
    public static final int ui_kit_text_link_color_fe = 2131558698;
    public static final int ui_kit_text_link_color_light = 2131558699;
    public static final int ui_kit_text_link_dark = 2131558651;
    public static final int ui_kit_text_link_erika = 2131558652;
    public static final int ui_kit_text_link_fe = 2131558653;
    public static final int ui_kit_text_link_light = 2131558654;
    public static final int ui_kit_text_link_pressed_dark = 2131558655;
    public static final int ui_kit_text_link_pressed_erika = 2131558656;
    public static final int ui_kit_text_link_pressed_fe = 2131558657;
    public static final int ui_kit_text_link_pressed_light = 2131558658;
    /**
     * ui_kit_transparent and ui_kit_white end the lower block at 2131558659 and 2131558660.
     */
    public static final int ui_kit_transparent = 2131558659;
    public static final int ui_kit_white = 2131558660;
}
