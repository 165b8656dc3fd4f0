/*
 * Holds int identifiers for three raw resources, consecutive from 2131099648 to 2131099650.
 */
package com.yandex.auth;

public final class R$raw {
    public static final int global_sign_domain_validation_ca_g2 = 2131099648;
    public static final int keynectise_extended_validation_ca = 2131099649;
    public static final int yandex_ca = 2131099650;
}
