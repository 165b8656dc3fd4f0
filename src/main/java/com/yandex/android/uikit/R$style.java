/*
 * Maps style names to int resource ids. There are six uiKit…Theme entries followed by component
 * styles named ui_kit_, 89 values in all, running without gaps from 2131296714 to 2131296802 in
 * name order. Component styles usually appear as an unsuffixed base plus variants with a theme
 * suffix (dark, light, erika, fe, kit). Which suffixes exist differs per component. The values are
 * constants copied into callers at compile time.
 */
package com.yandex.android.uikit;

public final class R$style {
    /**
     * uiKitBaseTheme is the only theme without a variant word. The theme spells FE in capitals,
     * while the component styles use lowercase fe.
     */
    public static final int uiKitBaseTheme = 2131296714;
    public static final int uiKitDarkTheme = 2131296715;
    public static final int uiKitErikaTheme = 2131296716;
    public static final int uiKitFETheme = 2131296717;
    public static final int uiKitKitTheme = 2131296718;
    public static final int uiKitLightTheme = 2131296719;
    /**
     * actionbar has only dark and light variants besides its base, as do bar_btn_separator and
     * progress below.
     */
    public static final int ui_kit_actionbar = 2131296720;
    public static final int ui_kit_actionbar_dark = 2131296721;
    public static final int ui_kit_actionbar_light = 2131296722;
    /**
     * ui_kit_bar has no variants, while ui_kit_bar_btn has one for each of dark, erika, fe, kit
     * and light.
     */
    public static final int ui_kit_bar = 2131296723;
    public static final int ui_kit_bar_btn = 2131296724;
    public static final int ui_kit_bar_btn_dark = 2131296725;
    public static final int ui_kit_bar_btn_erika = 2131296726;
    public static final int ui_kit_bar_btn_fe = 2131296727;
    public static final int ui_kit_bar_btn_kit = 2131296728;
    public static final int ui_kit_bar_btn_light = 2131296729;
    public static final int ui_kit_bar_btn_separator = 2131296730;
    public static final int ui_kit_bar_btn_separator_dark = 2131296731;
    public static final int ui_kit_bar_btn_separator_light = 2131296732;
    /**
     * block has only an erika variant. check_box_eye has dark, fe and light, the same suffixes as
     * the check_eye drawables.
     */
    public static final int ui_kit_block = 2131296733;
    public static final int ui_kit_block_erika = 2131296734;
    public static final int ui_kit_check_box_eye = 2131296735;
    public static final int ui_kit_check_box_eye_dark = 2131296736;
    public static final int ui_kit_check_box_eye_fe = 2131296737;
    public static final int ui_kit_check_box_eye_light = 2131296738;
    /**
     * The dialog style itself varies only by dark and light. dialog_header, dialog_list and
     * dialog_list_item each vary by erika, fe and light.
     */
    public static final int ui_kit_dialog = 2131296739;
    public static final int ui_kit_dialog_dark = 2131296740;
    public static final int ui_kit_dialog_header = 2131296741;
    public static final int ui_kit_dialog_header_erika = 2131296742;
    public static final int ui_kit_dialog_header_fe = 2131296743;
    public static final int ui_kit_dialog_header_light = 2131296744;
    public static final int ui_kit_dialog_light = 2131296745;
    public static final int ui_kit_dialog_list = 2131296746;
    public static final int ui_kit_dialog_list_erika = 2131296747;
    public static final int ui_kit_dialog_list_fe = 2131296748;
    public static final int ui_kit_dialog_list_item = 2131296749;
    public static final int ui_kit_dialog_list_item_erika = 2131296750;
    public static final int ui_kit_dialog_list_item_fe = 2131296751;
    public static final int ui_kit_dialog_list_item_light = 2131296752;
    public static final int ui_kit_dialog_list_light = 2131296753;
    /**
     * edittext has a base and all five suffixes. edittext_validate has the five suffixes but no
     * unsuffixed base, so code must always pick a variant.
     */
    public static final int ui_kit_edittext = 2131296754;
    public static final int ui_kit_edittext_dark = 2131296755;
    public static final int ui_kit_edittext_erika = 2131296756;
    public static final int ui_kit_edittext_fe = 2131296757;
    public static final int ui_kit_edittext_kit = 2131296758;
    public static final int ui_kit_edittext_light = 2131296759;
    public static final int ui_kit_edittext_validate_dark = 2131296760;
    public static final int ui_kit_edittext_validate_erika = 2131296761;
    public static final int ui_kit_edittext_validate_fe = 2131296762;
    public static final int ui_kit_edittext_validate_kit = 2131296763;
    public static final int ui_kit_edittext_validate_light = 2131296764;
    /**
     * error has only erika and fe variants. header has a base plus every suffix except kit.
     */
    public static final int ui_kit_error = 2131296765;
    public static final int ui_kit_error_erika = 2131296766;
    public static final int ui_kit_error_fe = 2131296767;
    public static final int ui_kit_header = 2131296768;
    public static final int ui_kit_header_dark = 2131296769;
    public static final int ui_kit_header_erika = 2131296770;
    public static final int ui_kit_header_fe = 2131296771;
    public static final int ui_kit_header_light = 2131296772;
    /**
     * password_progress is a single style with no variants.
     */
    public static final int ui_kit_password_progress = 2131296773;
    /**
     * primary_btn covers dark, erika, fe and light with no kit variant. root_view, spinner and
     * edittext do include kit.
     */
    public static final int ui_kit_primary_btn = 2131296774;
    public static final int ui_kit_primary_btn_dark = 2131296775;
    public static final int ui_kit_primary_btn_erika = 2131296776;
    public static final int ui_kit_primary_btn_fe = 2131296777;
    public static final int ui_kit_primary_btn_light = 2131296778;
    public static final int ui_kit_progress = 2131296779;
    public static final int ui_kit_progress_dark = 2131296780;
    public static final int ui_kit_progress_light = 2131296781;
    public static final int ui_kit_root_view = 2131296782;
    public static final int ui_kit_root_view_dark = 2131296783;
    public static final int ui_kit_root_view_erika = 2131296784;
    public static final int ui_kit_root_view_fe = 2131296785;
    public static final int ui_kit_root_view_kit = 2131296786;
    public static final int ui_kit_root_view_light = 2131296787;
    /**
     * Like edittext_validate, secondary_text has four variants but no base. text has a base plus
     * the same four variants.
     */
    public static final int ui_kit_secondary_text_dark = 2131296788;
    public static final int ui_kit_secondary_text_erika = 2131296789;
    public static final int ui_kit_secondary_text_fe = 2131296790;
    public static final int ui_kit_secondary_text_light = 2131296791;
    public static final int ui_kit_spinner = 2131296792;
    public static final int ui_kit_spinner_dark = 2131296793;
    public static final int ui_kit_spinner_erika = 2131296794;
    public static final int ui_kit_spinner_fe = 2131296795;
    public static final int ui_kit_spinner_kit = 2131296796;
    public static final int ui_kit_spinner_light = 2131296797;
    public static final int ui_kit_text = 2131296798;
    public static final int ui_kit_text_dark = 2131296799;
    public static final int ui_kit_text_erika = 2131296800;
    public static final int ui_kit_text_fe = 2131296801;
    public static final int ui_kit_text_light = 2131296802;
}
