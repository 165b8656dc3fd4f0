/*
 * Turns raw touch events into map gestures for a MapGestureListener. handleTouchEvent first passes
 * each event to an Android GestureDetector that calls back into this same object. Only events the
 * detector does not consume reach the manual down/move/up tracking, which reports scrolls as
 * deltas between successive move positions. Flags such as pressTracking, suppressLongPress and
 * doubleTapCandidate are shared between the manual path and the detector callbacks, and subclasses
 * read and reset them.
 */
package ru.yandex;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import ru.yandex.yandexmapkit.utils.Utils;

public class BaseGestureListener implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener {
    protected boolean pressTracking = false;
    protected boolean scrolling = false;
    protected boolean hasScrolled = false;

    /**
     * The previous move position. The pair 0,0 also means there is no position yet, so the first
     * move after a down only records coordinates.
     */
    protected float lastX = 0;
    protected float lastY = 0;

    int downX;
    int downY;

    boolean suppressLongPress = false;
    boolean doubleTapCandidate = false;
    protected GestureDetector gestureDetector;

    protected MapGestureListener listener;

    public BaseGestureListener(Context context, MapGestureListener listener) {
        gestureDetector = new GestureDetector(context, this);
        this.listener = listener;
    }

    public void handleTouchEvent(MotionEvent event) {
        // Whether the switch runs depends on the callbacks below: onDown and onScroll return
        // false, while onSingleTapUp, onFling and most onDoubleTapEvent cases return true.
        if (listener != null && !gestureDetector.onTouchEvent(event)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = lastY = 0;
                    scrolling = true;
                    pressTracking = true;
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onUp(event.getX(), event.getY());
                    scrolling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (scrolling) {
                        if (lastX == 0 && lastY == 0) {
                            lastX = event.getX();
                            lastY = event.getY();
                            break;
                        }

                        float x = event.getX();
                        float y = event.getY();

                        // Deltas are negated and anchored at the previous point. A move from x=100
                        // to x=130 reports distanceX -30 with anchor 100.
                        float distX = x - lastX;
                        float distY = y - lastY;

                        listener.onScroll(-distX, -distY, lastX, lastY);
                        lastX = x;
                        lastY = y;
                        hasScrolled = true;
                    }
                    break;

            }
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (listener != null) {
            float x = event.getX();
            float y = event.getY();
            listener.onSingleTapUp(x, y);
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        listener.onDown(e.getX(), e.getY());
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (listener != null) {
            listener.onFling(velocityX, velocityY);
            // A fling also reports onUp at the final event position.
            listener.onUp(e2.getX(), e2.getY());
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press is ignored during a double-tap gesture or after press tracking has been
        // cleared.
        if (listener != null && !suppressLongPress && pressTracking) {
            float x = e.getX();
            float y = e.getY();

            listener.onLongPress(x, y);

            // Storing the press point as the last position makes the next move report a scroll
            // relative to that point.
            lastX = x;
            lastY = y;
        }

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {

        // DOWN records the point and blocks long press. MOVE cancels the candidate when
        // Utils.isPointInRect finds the point outside the box around the down point. UP reports
        // onDoubleTap only for a remaining candidate, then clears both flags.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getX();
                downY = (int) e.getY();
                doubleTapCandidate = true;
                suppressLongPress = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) e.getX();
                int currentY = (int) e.getY();
                if (!Utils.isPointInRect(downX - 5, downY - 5, 10, 10,
                        currentX, currentY)) {
                    doubleTapCandidate = false;
                    suppressLongPress = true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (doubleTapCandidate) {
                    listener.onDoubleTap(e.getX(), e.getY());
                }
                doubleTapCandidate = false;
                suppressLongPress = false;
                break;
        }

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

}
