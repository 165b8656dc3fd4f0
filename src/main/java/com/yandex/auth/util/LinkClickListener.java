/*
 * Receives the URL of a link span the user tapped.
 */
package com.yandex.auth.util;

public interface LinkClickListener {
	void onLinkClicked(String url);
}
