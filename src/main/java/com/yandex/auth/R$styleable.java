/*
 * Constant tables for styled attributes: each int[] lists attribute ids, and each int constant
 * named after an array and an attribute gives that attribute's position within the array. Code
 * that reads a style with one of these arrays gets the values back in the same order. Each
 * constant is therefore an index into that result, never an id itself. All values are fixed at
 * compile time and shared statically.
 */
package com.yandex.auth;

public final class R$styleable {
    /**
     * Nineteen ascending ids. The AmTheme_ constants below cover positions 0 through 18 once each,
     * so AmTheme_amEmptyAvatarIcon = 18 selects the last entry.
     */
    public static final int[] AmTheme = {2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040,
            2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049,
            2130772050, 2130772051, 2130772052, 2130772053};
    public static final int AmTheme_amActionBarBackground = 11;
    public static final int AmTheme_amBackgroundColor = 13;
    public static final int AmTheme_amBarBtn = 6;
    public static final int AmTheme_amButtonBackground = 12;
    public static final int AmTheme_amCheckedText = 5;
    public static final int AmTheme_amEmptyAvatarIcon = 18;
    public static final int AmTheme_amEmptyBackgroundColor = 14;
    public static final int AmTheme_amLinkColor = 10;
    public static final int AmTheme_amLinkTextView = 8;
    public static final int AmTheme_amPrimaryTextColor = 15;
    public static final int AmTheme_amRegDescription = 1;
    public static final int AmTheme_amRegHorizontalSeparator = 0;
    public static final int AmTheme_amRegInputWrapper = 3;
    public static final int AmTheme_amRegWrapperNew = 4;
    public static final int AmTheme_amRegWrapperOuter = 2;
    public static final int AmTheme_amSecondaryTextColor = 16;
    public static final int AmTheme_amSimpleTextView = 9;
    public static final int AmTheme_amSocialBackgroundColor = 17;
    public static final int AmTheme_amTextView = 7;
    /**
     * Two-entry table: state_valid = 0 picks the first id and state_error = 1 picks the second.
     */
    public static final int[] am_states = {2130772299, 2130772300};
    public static final int am_states_state_error = 1;
    public static final int am_states_state_valid = 0;
    /**
     * Twenty-four ids read at positions 0 to 23. The constants below are listed alphabetically,
     * not by position, so uiKitText = 0 selects the first entry and uiKitRefreshBtn = 23 the last.
     */
    public static final int[] uiKitLightTheme = {2130772301, 2130772302, 2130772303, 2130772304, 2130772305, 2130772306,
            2130772307, 2130772308, 2130772309, 2130772310, 2130772311, 2130772312, 2130772313, 2130772314, 2130772315,
            2130772316, 2130772317, 2130772318, 2130772319, 2130772320, 2130772321, 2130772322, 2130772323, 2130772324};
    public static final int uiKitLightTheme_uiKitActionBar = 16;
    public static final int uiKitLightTheme_uiKitBar = 7;
    public static final int uiKitLightTheme_uiKitBarBtn = 8;
    public static final int uiKitLightTheme_uiKitBarBtnSeparator = 9;
    public static final int uiKitLightTheme_uiKitBlock = 15;
    public static final int uiKitLightTheme_uiKitBtn = 2;
    public static final int uiKitLightTheme_uiKitDialog = 19;
    public static final int uiKitLightTheme_uiKitDialogHeader = 20;
    public static final int uiKitLightTheme_uiKitDialogList = 21;
    public static final int uiKitLightTheme_uiKitDialogListItem = 22;
    public static final int uiKitLightTheme_uiKitEditText = 3;
    public static final int uiKitLightTheme_uiKitEditTextValidate = 4;
    public static final int uiKitLightTheme_uiKitError = 14;
    public static final int uiKitLightTheme_uiKitEyeCheckbox = 12;
    public static final int uiKitLightTheme_uiKitHeader = 17;
    public static final int uiKitLightTheme_uiKitLogo = 10;
    public static final int uiKitLightTheme_uiKitName = 11;
    public static final int uiKitLightTheme_uiKitPasswordProgress = 18;
    public static final int uiKitLightTheme_uiKitProgress = 13;
    public static final int uiKitLightTheme_uiKitRefreshBtn = 23;
    public static final int uiKitLightTheme_uiKitRootView = 6;
    public static final int uiKitLightTheme_uiKitSecondaryText = 1;
    public static final int uiKitLightTheme_uiKitSpinner = 5;
    public static final int uiKitLightTheme_uiKitText = 0;
}
