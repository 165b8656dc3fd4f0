/*
 * Delays a Runnable until typing pauses. Each edit cancels any pending run, and the end of each
 * edit posts it again, so it fires only after 300 ms on the main thread with no further changes.
 */
package com.yandex.auth.util.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

public final class DebouncedTextWatcher implements TextWatcher {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable callback;

  public DebouncedTextWatcher(Runnable callback) {
    this.callback = callback;
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // ничего не делаем
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // Cancelling here as well stops a queued run from firing between this change and
    // afterTextChanged.
    cancelCallback();
  }

  public final void afterTextChanged(Editable s) {
    cancelCallback();
    handler.postDelayed(callback, 300);
  }

  public final void cancelCallback() {
    handler.removeCallbacks(callback);
  }
}
