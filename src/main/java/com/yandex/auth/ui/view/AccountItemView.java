/*
 * Account item frame inflated from am_view_account_item, exposing its avatar ImageView and a
 * StrokedAvatarDrawable field that callers assign.
 */
package com.yandex.auth.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yandex.auth.R;
import com.yandex.auth.ui.drawable.avatar.StrokedAvatarDrawable;

@TargetApi(11)
public class AccountItemView extends FrameLayout {
    public final ImageView avatarView;
    public StrokedAvatarDrawable avatarDrawable;

    private boolean active;

    public AccountItemView(Context context) {
        super(context);

        inflate(context, R.layout.am_view_account_item, this);
        avatarView = (ImageView) findViewById(R.id.amAvatarImageView);
    }

    /**
     * avatarDrawable must be set before this is called; only a real change turns the full
     * indeterminate ring on or off and redraws it.
     */
    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            avatarDrawable.indeterminate = this.active;
            avatarDrawable.invalidateSelf();
        }
    }
}
