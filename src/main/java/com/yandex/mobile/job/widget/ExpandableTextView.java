/*
 * TextView that shows a limited number of lines and, when tapped, animates its height to show or
 * hide the full text. onMeasure records the collapsed and full heights once the text has more
 * lines than the limit. onClick then animates between the current height and one of those heights.
 * The animation listener changes maxLines so that lines appear before the view grows and disappear
 * after it shrinks.
 */
package com.yandex.mobile.job.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.yandex.mobile.job.R;

/**
 * Сворачиваемый <code>TextView</code>.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final String TAG = ExpandableTextView.class.getSimpleName();

    /**
     * Анимация сворачивания-разворачивания
     */
    public static class ExpandCollapseAnimation extends Animation {
        private final View target;
        private final int startHeight;
        private final int endHeight;
        final ExpandableTextView textView;

        public ExpandCollapseAnimation(ExpandableTextView tv, View target, int startHeight, int endHeight) {
            this.textView = tv;
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(tv.animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Changes the target's layout height linearly. For example, going from 400 to 160 px,
            // time 0.5 gives 400 + (160 - 400) * 0.5 = 280.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Starts true while the view shows only collapsedLines. After each toggle, a true value
     * animates toward collapsedHeight and a false value toward expandedHeight.
     */
    boolean expanded = true;
    boolean animating;
    /**
     * Количество строк в свёрнутом состоянии
     */
    int collapsedLines;
    /**
     * Длительность анимации сворачивания/разворачивания
     */
    int animationDuration;
    /**
     * Высота в свёрнутом состоянии
     */
    private int collapsedHeight;
    /**
     * Высота в развёрнутом состоянии
     */
    private int expandedHeight;
    private boolean measured = false;

    public ExpandableTextView(Context context) {
        // This constructor skips readAttributes, so collapsedLines and animationDuration stay 0
        // and no line limit is set.
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @Override
    public void onClick(View view) {
        // Clicks during an animation are ignored, as are texts with no more lines than the
        // collapsed limit.
        if (!animating && getLineCount() > collapsedLines) {
            expanded = !expanded;

            animating = true;
            Animation a;
            if (expanded) {
                a = new ExpandCollapseAnimation(this, this, getHeight(), collapsedHeight);
            } else {
                a = new ExpandCollapseAnimation(this, this, getHeight(), expandedHeight);
            }
            a.setFillAfter(true);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Removing the line limit before growing lets the extra lines fill the space
                    // as the height increases.
                    if (!expanded) {
                        setMaxLines(Integer.MAX_VALUE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (expanded) {
                        // The limit comes back only after shrinking ends, so the lines stay
                        // visible while the height decreases.
                        setMaxLines(collapsedLines);
                    }
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            clearAnimation();
            startAnimation(a);
        }
    }

    @Override
    protected void onFinishInflate() {
        setupClickListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measured || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // The first pass measures with the current line limit to record collapsedHeight. A
            // second pass with no limit lays out the whole text so that getFullHeight can read its
            // full height.
            collapsedHeight = getMeasuredHeight();
            setMaxLines(Integer.MAX_VALUE);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (getLineCount() > collapsedLines) {
                expandedHeight = ExpandableTextView.getFullHeight(this);
                setMaxLines(collapsedLines);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                // measured is set only when the text has more lines than the limit. Shorter text
                // keeps no line limit and goes through this path on every pass, so the heights are
                // recorded once the text grows.
                measured = true;
            }
        }
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attributeSet,
                R.styleable.ExpandableTextView
        );

        // Attribute index 0 is the collapsed line count, default 8. Index 1 is the animation
        // duration in ms, default 200.
        collapsedLines = typedArray.getInt(0, 8);
        animationDuration = typedArray.getInt(1, 200);
        setMaxLines(collapsedLines);

        typedArray.recycle();
    }

    private void setupClickListener() {
        setOnClickListener(this);
    }

    /**
     * Получить полную высоту текста без учёта maxLines
     */
    private static int getFullHeight(TextView v) {
        // getLineTop at the line count gives the bottom of the last line, and adding the compound
        // paddings turns that into the view's full height. It needs a layout, so it works only
        // after a measure pass.
        return v.getLayout().getLineTop(v.getLineCount()) + v.getCompoundPaddingTop() + v.getCompoundPaddingBottom();
    }

}
