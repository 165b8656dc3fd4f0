/*
 * Intercepts finger-up touches that land on URL spans and hands the URL to a listener instead of
 * the default link handling; every other touch goes to LinkMovementMethod. The singleton from
 * getInstance shares one listener field across every widget that uses it.
 */
package com.yandex.auth.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class ClickableLinkMovement extends LinkMovementMethod {
	private static ClickableLinkMovement instance = new ClickableLinkMovement();

	/**
	 * Held weakly, so this static instance does not keep the listener reachable; a cleared
	 * reference drops the click but still consumes the touch.
	 */
	public WeakReference<LinkClickListener> listener;

	@Override
	public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

		int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Subtracting padding and adding scroll turns the touch point into layout coordinates
            // before the line and character offset are looked up.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
            	String url = link[0].getURL();

            	LinkClickListener listenerInstance = listener.get();
                if (listenerInstance != null) {
                	listenerInstance.onLinkClicked(url);
                }
            	return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
	}

	public static ClickableLinkMovement getInstance() {
		return instance;
	}
}
