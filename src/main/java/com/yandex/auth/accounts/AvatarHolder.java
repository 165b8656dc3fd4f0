/*
 * Boxes one AvatarDrawable so ImageLoadListener can hand it a loaded bitmap and redraw it.
 */
package com.yandex.auth.accounts;

import com.yandex.auth.ui.drawable.avatar.AvatarDrawable;

public final class AvatarHolder {
    public AvatarDrawable avatar;

    public AvatarHolder(AvatarDrawable avatar) {
        this.avatar = avatar;
    }
}
