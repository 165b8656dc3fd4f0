/*
 * Gallery callbacks: centered index changes while scrolling, and the settled selection.
 */
package com.yandex.auth.ui.view;

public interface AccountGalleryListener {

    void onIndexChanged(int index);

    void onIndexSettled(int index);

}
