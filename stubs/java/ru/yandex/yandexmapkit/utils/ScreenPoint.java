// Stands in for the map SDK (ru.yandex.yandexmapkit): a point in view pixels or in map units.
package ru.yandex.yandexmapkit.utils;

public class ScreenPoint {

    public float x;
    public float y;

    public ScreenPoint() {
    }

    public ScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

}
