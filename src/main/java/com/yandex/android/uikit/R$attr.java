/*
 * Declares int ids for the theme and state attributes that R$styleable groups into arrays. Each
 * field is a compile-time constant, so Java copies its value into every class that reads it.
 * Changing a number here therefore has no effect on code compiled earlier.
 */
package com.yandex.android.uikit;

public final class R$attr {
    /**
     * state_valid and state_error have the consecutive values 2130772299 and 2130772300. This is
     * also the order in which R$styleable.am_states lists them, state_valid first.
     */
    public static final int state_error = 2130772300;
    public static final int state_valid = 2130772299;
    public static final int uiKitActionBar = 2130772317;
    /**
     * This entry and uiKitInputOffset, uiKitRegItemSpacing and uiKitSpinnerIcon take the values
     * 2130771999 to 2130772002. None of the four appears in either R$styleable array, so no index
     * constant exists for them.
     */
    public static final int uiKitActionButtonTopOffset = 2130771999;
    public static final int uiKitBar = 2130772308;
    public static final int uiKitBarBtn = 2130772309;
    public static final int uiKitBarBtnSeparator = 2130772310;
    public static final int uiKitBlock = 2130772316;
    public static final int uiKitBtn = 2130772303;
    public static final int uiKitDialog = 2130772320;
    public static final int uiKitDialogHeader = 2130772321;
    public static final int uiKitDialogList = 2130772322;
    public static final int uiKitDialogListItem = 2130772323;
    public static final int uiKitEditText = 2130772304;
    public static final int uiKitEditTextValidate = 2130772305;
    public static final int uiKitError = 2130772315;
    public static final int uiKitEyeCheckbox = 2130772313;
    public static final int uiKitHeader = 2130772318;
    public static final int uiKitInputOffset = 2130772000;
    public static final int uiKitLogo = 2130772311;
    public static final int uiKitName = 2130772312;
    public static final int uiKitPasswordProgress = 2130772319;
    public static final int uiKitProgress = 2130772314;
    public static final int uiKitRefreshBtn = 2130772324;
    public static final int uiKitRegItemSpacing = 2130772001;
    public static final int uiKitRootView = 2130772307;
    public static final int uiKitSecondaryText = 2130772302;
    public static final int uiKitSpinner = 2130772306;
    public static final int uiKitSpinnerIcon = 2130772002;
    public static final int uiKitText = 2130772301;
}
