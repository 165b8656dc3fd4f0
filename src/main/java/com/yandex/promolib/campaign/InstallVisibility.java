/*
 * The kinds a Restriction can have; a Restriction parcels its kind by constant name, so renaming a
 * constant breaks reading.
 */
package com.yandex.promolib.campaign;

public enum InstallVisibility {

    HIDE_IF_INSTALLED,

    SHOW_ONLY_IF_INSTALLED
}
