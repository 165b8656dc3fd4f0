/*
 * URL span that keeps the base link styling but switches off its underline afterwards.
 */
package com.yandex.auth.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

public final class NoUnderlineUrlSpan extends URLSpan {
	public NoUnderlineUrlSpan(String url) {
		super(url);
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
