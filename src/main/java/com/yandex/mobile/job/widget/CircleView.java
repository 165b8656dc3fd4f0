/*
 * Paints a solid-colour marker by recolouring the background drawable it gets from its style.
 */
package com.yandex.mobile.job.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mobile.job.R;

public class CircleView extends View {

    private GradientDrawable background;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.circleViewStyle);
        // mutate gives this view its own drawable state, so recolouring one instance leaves other
        // views that use the same resource unchanged. The style must supply a GradientDrawable, or
        // the cast fails.
        background = (GradientDrawable) getBackground().mutate();
    }

    public void setColor(int color) {
        // Recolours this view's own drawable in place, and invalidateSelf forces a redraw.
        background.setColor(color);
        background.invalidateSelf();
    }

}
