/*
 * Receives taps and long presses on account items, each reported by its list index.
 */
package com.yandex.auth.login;

public interface AccountSelectionListener {
    void onItemSelected(int position);

    void onItemLongClicked(int position);
}
