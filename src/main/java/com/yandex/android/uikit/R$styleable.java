/*
 * Groups R$attr ids into two arrays and gives each attribute its index in the array it belongs to.
 * Each index constant equals the position of the matching R$attr field in its array. Both arrays
 * list their ids in ascending value order. With Android's TypedArray, a value obtained for one of
 * these arrays is read back at these indices.
 */
package com.yandex.android.uikit;

public final class R$styleable {
    /**
     * am_states has two slots: index 0 is state_valid (2130772299) and index 1 is state_error
     * (2130772300).
     */
    public static final int am_states_state_error = 1;
    public static final int am_states_state_valid = 0;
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
    /**
     * Moving an element in this array would separate its position from the index constant above.
     * The array and its constants must change together.
     */
    public static final int[] am_states = {R$attr.state_valid, R$attr.state_error};
    /**
     * This array holds twenty-four ids, 2130772301 to 2130772324 in order, so
     * uiKitLightTheme_uiKitRefreshBtn = 23 addresses the last slot. The four offset, spacing and
     * icon attributes from R$attr are not included.
     */
    public static final int[] uiKitLightTheme = {R$attr.uiKitText, R$attr.uiKitSecondaryText, R$attr.uiKitBtn, R$attr.uiKitEditText, R$attr.uiKitEditTextValidate, R$attr.uiKitSpinner, R$attr.uiKitRootView, R$attr.uiKitBar, R$attr.uiKitBarBtn, R$attr.uiKitBarBtnSeparator, R$attr.uiKitLogo, R$attr.uiKitName, R$attr.uiKitEyeCheckbox, R$attr.uiKitProgress, R$attr.uiKitError, R$attr.uiKitBlock, R$attr.uiKitActionBar, R$attr.uiKitHeader, R$attr.uiKitPasswordProgress, R$attr.uiKitDialog, R$attr.uiKitDialogHeader, R$attr.uiKitDialogList, R$attr.uiKitDialogListItem, R$attr.uiKitRefreshBtn};
}
