/*
 * Receives the user's choice, OK or repeat, from a network or server error dialog.
 */
package com.yandex.mobile.job.utils;

public interface ErrorHelper$ErrorListener {
    public void onOkClicked();
        public void onRepeatClicked();

}
