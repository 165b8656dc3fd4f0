/*
 * Marks a Comparator over ServiceEntry that ranks discovered services.
 */
package com.yandex.promolib.util;

import java.util.Comparator;

interface ServiceOrder extends Comparator<ServiceEntry> {

}
