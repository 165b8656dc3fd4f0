/*
 * Horizontal RecyclerView layout manager that can size its height from its first child and, in
 * center mode 1, centre a row of items that fits inside the padding. initScreen pins the
 * orientation and records the screen height used as the height limit when the spec gives none.
 * onMeasure combines a width taken from the spec with a height measured from the first attached
 * child, and onLayoutChildren lets the base class lay out before shifting the children.
 */
package com.yandex.promolib.app;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

class CenteredLinearLayoutManager extends LinearLayoutManager {

    private int screenHeight;

    private int centerMode;

    public CenteredLinearLayoutManager(Context context) {
        super(context);
        initScreen(context);
    }

    @Override
    public final void setOrientation(int orientation) {
        // do nothing; always horizontal
    }

    /**
     * EXACTLY and AT_MOST both take the spec size; UNSPECIFIED yields a width of 0.
     */
    private int resolveSize(int mode, int desired) {
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST:
                return desired;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                return 0;
        }
    }

    private void initScreen(Context context) {
        // Calls the base setter directly because this class's own setOrientation ignores every
        // call.
        super.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.centerMode = 0;

        WindowManager manager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = manager.getDefaultDisplay();
        android.graphics.Point screenSize = new android.graphics.Point();

        // Display.getSize needs API 13; older devices use the deprecated getHeight.
        if (android.os.Build.VERSION.SDK_INT >= 13) {
            display.getSize(screenSize);
            screenHeight = screenSize.y;
        } else {
            screenHeight = display.getHeight();
        }
    }

    private int measureHeight(int mode, int desired) {
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                return desired;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                // With no attached children, as before the first layout, the measured height is 0.
                if (getChildCount() <= 0) {
                    return 0;
                }
                // A spec size of 0 is replaced by the screen height as the child's height limit.
                if (desired <= 0) {
                    desired = screenHeight;
                }
                View child = getChildAt(0);
                // Only the first child is measured, so the row's height follows that item alone.
                child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(desired, View.MeasureSpec.AT_MOST));
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Adds decorations, padding and margins around the child; a 300 px child with 10
                // px padding top and bottom and no margins or decorations gives 320.
                return getBottomDecorationHeight(child) + getTopDecorationHeight(child)
                        + getPaddingBottom() + getPaddingTop()
                        + params.bottomMargin + child.getMeasuredHeight() + params.topMargin;
        }
    }

    public void setCenterMode(int mode) {
        this.centerMode = mode;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (centerMode == 1) {
            if (getChildCount() > 0) {
                View first = getChildAt(0);
                View last = getChildAt(getChildCount() - 1);
                int width = getWidth();
                int startPadding = getPaddingLeft();
                int endPadding = getPaddingRight();
                // If the row already reaches either padded edge, the children stay where the base
                // layout put them.
                if (first.getLeft() < startPadding || last.getRight() >= width - endPadding) {
                    offsetChildrenHorizontal(0);
                } else {
                    int startDiff = first.getLeft() - startPadding;
                    int endDiff = width - last.getRight() - endPadding;
                    // Half the difference of the gaps balances them: width 1000, no padding, first
                    // left 0 and last right 600 give startDiff 0, endDiff 400 and an offset of
                    // 200, so items span 200 to 800.
                    offsetChildrenHorizontal((endDiff - startDiff) / 2);
                }
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int modeHeight = View.MeasureSpec.getMode(heightSpec);
        int modeWidth = View.MeasureSpec.getMode(widthSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightSpec);
        int sizeWidth = View.MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(resolveSize(modeWidth, sizeWidth), measureHeight(modeHeight, sizeHeight));
    }
}
