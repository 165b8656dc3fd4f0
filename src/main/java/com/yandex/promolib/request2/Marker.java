/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.yandex.promolib.request2;

class Marker {
}
