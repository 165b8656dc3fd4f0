/*
 * Callbacks through which the gesture classes report taps, presses, scrolls, flings, pinch scaling
 * and double taps. Scroll distances are negated deltas, and scale is relative to the span when
 * scaling began.
 */
package ru.yandex;

public interface MapGestureListener {

	public void onSingleTapUp(float x, float y);

	public void onDown(float x, float y);


    public void onFling(float velocityX, float velocityY);

    public void onLongPress(float x, float y);

    public void onScroll(float distanceX, float distanceY, float anchorX, float anchorY);

	public void onUp(float x, float y);

	public void onTwoFingersSingleTap(float focusX, float focusY);


	void onScaleBegin(float focusX, float focusY);

	void onScale(float focusX, float focusY, float scale);

	void onScaleEnd();

	void onDoubleTap(float xPos, float yPos);

}
