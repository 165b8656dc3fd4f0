// Stands in for the map SDK (ru.yandex.yandexmapkit): small geometry helpers.
package ru.yandex.yandexmapkit.utils;

public final class Utils {

    private Utils() {
    }

    /** Whether (x, y) lies in the rect at (left, top) of the given size, edges included. */
    public static boolean isPointInRect(int left, int top, int width, int height, int x, int y) {
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }

}
