/*
 * Horizontal strip of equal-width account items in which the item under the view's center is the
 * selection. PaddingPreDrawListener finds the child container, measures the item width and pads
 * the container; ChildChangeListener clears that data when children change. On touch release,
 * ScrollSettleRunnable polls every 20 ms until scrolling stops, then smoothScrollToPosition
 * animates to the centered item. Each onDraw replays a deferred scroll, reports index changes and,
 * in cover mode, scales avatars by their distance from the center.
 */
package com.yandex.auth.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.yandex.auth.R;

@TargetApi(11)
public class AccountGalleryView extends HorizontalScrollView {

    /**
     * Deferred scroll request saved while the layout is unknown; onDraw runs it once the container
     * and width are set.
     */
    Runnable pendingAction;
    ViewGroup itemContainer;
    /**
     * Zero means not yet measured; shared with the pre-draw and hierarchy listeners.
     */
    float itemWidth;
    /**
     * Scroll position at the last settle check, compared against the current one to detect that
     * scrolling has stopped.
     */
    int lastScrollX;

    private boolean coverModeEnabled = true;
    private float maxZoomFactor = 2f;
    private Runnable settleRunnable;
    private ValueAnimator scrollAnimator;
    private AccountGalleryListener listener;
    private int selectedIndex;

    public AccountGalleryView(Context context) {
        this(context, null);
    }

    public AccountGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccountGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (settleRunnable == null) {
            settleRunnable = new ScrollSettleRunnable(this);
            setOverScrollMode(OVER_SCROLL_NEVER);
            setSmoothScrollingEnabled(true);

            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnPreDrawListener(new PaddingPreDrawListener(this));
            }
        }
    }

    final void scheduleSettle() {
        lastScrollX = getScrollX();
        postDelayed(settleRunnable, 20);
    }

    public final void scrollToPosition(int position) {
        if (position < 0) {
            return;
        }

        // Before layout, the request is stored and replayed from onDraw; a later call replaces any
        // earlier pending one.
        if (!hasItemLayout()) {
            pendingAction = new ScrollToRunnable(this, position);
            return;
        } else {
            pendingAction = null;
        }

        View toChild = itemContainer.getChildAt(position);
        if (toChild == null) {
            return;
        }

        scrollTo(getScrollXForChild(toChild), 0);
        // Recording the index here keeps onDraw from reporting this jump as a change, as long as
        // the centered index matches.
        selectedIndex = position;

        invalidate();
    }

    public final void smoothScrollToPosition(int position) {
        if (position < 0) {
            return;
        }

        if (!hasItemLayout()) {
            pendingAction = new SmoothScrollRunnable(this, position);
            return;
        } else {
            pendingAction = null;
        }

        View toChild = itemContainer.getChildAt(position);
        if (toChild == null) {
            return;
        }

        int nextScrollX = getScrollXForChild(toChild);
        // Within 5 px no animation runs: the view jumps straight there and reports the settled
        // selection at once.
        if (Math.abs(nextScrollX - getScrollX()) <= 5) {
            scrollTo(nextScrollX, 0);
            notifySelected();
            invalidate();
            return;
        }

        // Animates the scrollX property through setScrollX; ScrollEndListener reports the settled
        // index unless the animation is cancelled, and the animator is kept so that a touch can
        // cancel it.
        ValueAnimator va = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), nextScrollX);
        va.setDuration(350);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addListener(new ScrollEndListener(this));
        va.start();
        scrollAnimator = va;
    }

    private int getCenterX() {
        return getScrollX() + (getWidth() / 2);
    }

    private int getScrollXForChild(View child) {
        // Scroll offset that puts the child's center at the view's center; for a view width of 300
        // and a 100-wide child at x 200, this gives 200 - 150 + 50 = 100.
        return (int) (child.getX() - getWidth() / 2f + child.getWidth() / 2f);
    }

    final int getCurrentIndex() {
        // Truncating division picks the item under the center: with left padding 100 and item
        // width 100, centerX 250 gives 1.5, so the index is 1.
        return (int) ((getCenterX() - itemContainer.getPaddingLeft()) / itemWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running settle animation so the finger takes over the
                // scroll.
                if (scrollAnimator != null) {
                    scrollAnimator.cancel();
                }
                scrollAnimator = null;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release starts the polling that snaps to the nearest item once scrolling stops.
                if (hasItemLayout() && itemContainer.getChildCount() > 0) {
                    scheduleSettle();
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!hasItemLayout() || itemContainer.getChildCount() == 0) {
            return;
        }

        if (pendingAction != null) {
            pendingAction.run();
        }

        int newIndex = getCurrentIndex();
        if (newIndex != selectedIndex) {
            selectedIndex = newIndex;
            if (listener != null) {
                listener.onIndexChanged(selectedIndex);
            }
        }

        if (coverModeEnabled) {
            int count = itemContainer.getChildCount();
            float centerX = getCenterX();
            for (int i = 0; i < count; i++) {
                View child = itemContainer.getChildAt(i);
                float childCenter = child.getX() + itemWidth / 2f;
                float d = Math.abs(centerX - childCenter);

                // Scale falls linearly from maxZoomFactor at the center to 1 at one item width
                // away; with factor 2 and width 100, d = 50 gives 1.5.
                float scale = d >= itemWidth ? 1f : maxZoomFactor - (d * (maxZoomFactor - 1)) / itemWidth;
                // Each item must hold an ImageView with this id, or the scale calls fail.
                ImageView avatarImageView = (ImageView) child.findViewById(R.id.amAvatarImageView);
                avatarImageView.setScaleX(scale);
                avatarImageView.setScaleY(scale);
            }
        }
    }

    /**
     * Notify listener about settled item change
     */
    final void notifySelected() {
        if (listener != null) {
            listener.onIndexSettled(selectedIndex);
        }
    }

    public void setMaxZoomFactor(float maxZoomFactor) {
        if (maxZoomFactor < 1f) {
            throw new IllegalArgumentException("Max zoom factor should be more or equal 1.0");
        }
        this.maxZoomFactor = maxZoomFactor;
    }

    public void setEnableCoverMode(boolean enable) {
        this.coverModeEnabled = enable;
    }

    public void setListener(AccountGalleryListener listener) {
        this.listener = listener;
    }

    private boolean hasItemLayout() {
        return itemContainer != null && itemWidth != 0f;
    }
}
