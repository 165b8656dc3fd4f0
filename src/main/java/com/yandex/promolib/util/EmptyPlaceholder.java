/*
 * Declares an empty package-private class that has no members.
 */
package com.yandex.promolib.util;

class EmptyPlaceholder {

}
