/*
 * Pattern callback that finishes the web view activity with a cancelled result on any match; the
 * URL itself is not used.
 */
package com.yandex.auth;

import com.yandex.auth.util.PatternCallback;

/**
 * Closes the web view as cancelled when a failure or exit page is reached.
 */
final class FinishListener implements PatternCallback {
    private final WebViewActivity activity;

    FinishListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMatch(String url) {
        activity.setResult(WebViewActivity.RESULT_CANCELED);
        activity.finish();
    }
}
