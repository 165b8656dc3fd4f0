// Stands in for the map SDK (ru.yandex.yandexmapkit): a plain map view, no tiles, that draws its overlay items.
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

    private final MapController controller;
    private final GestureDetector gestureDetector;
    private final Paint gridPaint = new Paint();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new MapController(this);
        // Only single taps are passed on, and only to the overlays. Dragging, flinging and
        // pinching never move or zoom the map in this stub, whereas a real map view pans and zooms
        // on these gestures.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return controller.getOverlayManager().onSingleTapUp(e.getX(), e.getY());
            }
        });
        gridPaint.setColor(Color.rgb(221, 216, 204));
        gridPaint.setStrokeWidth(1);
        setBackgroundColor(Color.rgb(238, 235, 227));
        setClickable(true);
    }

    public MapController getMapController() {
        return controller;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        controller.onSizeChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A grid of 256-unit-at-zoom squares in place of tiles, moving with the centre.
        double scale = controller.scale();
        double step = 256 * getResources().getDisplayMetrics().density;
        double unitsPerStep = step / scale;
        float startX = (float) (getWidth() / 2.0 - (controller.centerX % unitsPerStep) * scale);
        float startY = (float) (getHeight() / 2.0 - (controller.centerY % unitsPerStep) * scale);
        for (float x = (float) (startX % step); x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (float y = (float) (startY % step); y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        controller.getOverlayManager().draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

}
