/*
 * An authentication result that can also carry a captcha key and its loaded image.
 */
package com.yandex.auth.authenticator.password;

import android.graphics.Bitmap;

import com.yandex.auth.authenticator.ScopedAuthResult;

public final class CaptchaResult extends ScopedAuthResult {
  public String captchaKey;
  public Bitmap captchaImage;
}
