/*
 * Immutable record of a service key with its icon and optional title drawable; the two-argument
 * constructor leaves titleRes at 0, meaning no title.
 */
package com.yandex.auth.external;

public final class ServiceIcons {
    public final int iconRes;
    public final int serviceId;
    public final int titleRes;

    protected ServiceIcons(int serviceId, int iconRes) {
        this(serviceId, iconRes, 0);
    }

    protected ServiceIcons(int serviceId, int iconRes, int titleRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.serviceId = serviceId;
    }
}
