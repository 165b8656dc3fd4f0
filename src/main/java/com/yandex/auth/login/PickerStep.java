/*
 * Integer step values held in AccountPickerState.state, kept in a constants-only holder class.
 */
package com.yandex.auth.login;

final class PickerStep {
    public static final int INITIAL = 1;
    public static final int LOADED = 2;
    public static final int UPDATING = 3;
    public static final int FALLBACK = 4;

    protected PickerStep() {
    }
}
