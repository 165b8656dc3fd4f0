/*
 * Adds two-finger pinch handling to the base tracking. Each event first updates pointerCount, the
 * highest count seen since the last up, and the two pointer positions when exactly two pointers
 * are down. The manual switch uses this state to start, report and end scaling, while scrolling
 * works as in the base class. onSingleTapUp uses the same state to tell a quick two-finger tap
 * from a one-finger tap.
 */
package ru.yandex;

import android.content.Context;
import android.view.MotionEvent;

public class MultiTouchGestureDetector extends BaseGestureListener {

	public MultiTouchGestureDetector(Context context, MapGestureListener listener) {
		super(context, listener);
	}

	//scaling

	protected int maxPointerCount;
	protected int pointerCount;
	protected boolean scaling = false;
	protected float firstX;
	protected float firstY;
	protected float secondX;
	protected float secondY;
	protected float initialSpan;

	protected long lastScaleTime;
	protected boolean quickPinch = false;


	@Override
	public void handleTouchEvent(MotionEvent event) {
		
		pointerCount = event.getPointerCount();
		if (pointerCount > maxPointerCount) {
			maxPointerCount = pointerCount;
		}

		// Positions are refreshed only when exactly two pointers are down, so a third finger
		// leaves them at their last two-finger values.
		if (maxPointerCount >= 2 && pointerCount == 2) {
			firstX = event.getX(0);
			firstY = event.getY(0);
			secondX = event.getX(1);
			secondY = event.getY(1);
		}
			

		if(listener != null && !gestureDetector.onTouchEvent(event))
		{
			// ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match whichever
			// finger changed.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				lastX = lastY = 0;
				scrolling = true;
				scaling = false;
				pressTracking = true;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if(pointerCount == 2)
				{
					float distX = firstX - secondX;
					float distY = firstY - secondY;
					initialSpan = (float) Math.sqrt(distX * distX + distY * distY);

					// A zero span, with both pointers on one spot, becomes 1 so that later scale
					// divisions stay finite.
					if (initialSpan == 0) {
						initialSpan = 1;
					}

					float focusX = (firstX + secondX)/2;
					float focusY = (firstY + secondY)/2;
					listener.onScaleBegin(focusX,focusY);
					scaling = true;
					scrolling = false;
					pressTracking = false;

					lastScaleTime = System.currentTimeMillis();
					quickPinch = true;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if(pointerCount == 2)
				{
					scaling = false;
					scrolling = true;
					lastX = lastY = 0;
					listener.onScaleEnd();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(scaling)
				{
					float X = (firstX - secondX);
					float Y = (firstY - secondY);
					float distance = (float) Math.sqrt(X * X + Y * Y);
					float focusX = (firstX + secondX)/2;
					float focusY = (firstY + secondY)/2;
					// Fingers 100 px apart at the start and 150 px apart now give a scale of 1.5.
					float scale = distance/initialSpan;
					listener.onScale(focusX,focusY, scale);
					hasScrolled = false;

					// Any scaling move more than 250 ms after the pinch began clears quickPinch.
					if(System.currentTimeMillis() - lastScaleTime > 250){
						quickPinch = false;
					}

				}
				else if(scrolling)
				{
					if(lastX == 0 && lastY == 0)
					{
						lastX = event.getX();
						lastY = event.getY();
						break;
					}

					float x = event.getX();
					float y = event.getY();

					float distX = x - lastX;
					float distY = y - lastY;
					
					listener.onScroll(-distX, -distY,lastX,lastY);
					lastX = x;
					lastY = y;
					hasScrolled = true;
				}
				break;
			case MotionEvent.ACTION_UP:
                listener.onUp(event.getX(), event.getY());
				scrolling = false;
				maxPointerCount = 1;
			}

		}

		// This block runs even when the detector consumed the up event, so maxPointerCount is
		// reset after each gesture.
		if (listener != null) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_UP:
				maxPointerCount = 1;
				break;

			}
		}
	}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			
			// Flings are passed on only after this gesture has scrolled, and a scaling move clears
			// hasScrolled.
			if(!hasScrolled) {
                return false;
            }
            else {
                return super.onFling(e1,e2,velocityX,velocityY);
            }
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			if(listener != null)
			{
				// After a quick pinch, the tap reports the last two-finger midpoint once and
				// resets the count. Any other multi-finger history reports nothing.
				if(maxPointerCount == 2 && pointerCount == 1 && quickPinch)
				{
					maxPointerCount = 1;
					float focusX = (firstX + secondX)/2;
					float focusY = (firstY + secondY)/2;
					listener.onTwoFingersSingleTap(focusX,focusY);

				}
				else if(maxPointerCount == 1)
				{
					float x = event.getX();
					float y = event.getY();
					listener.onSingleTapUp(x,y);
				}
			}
			return true;
		}
		
		
	}
