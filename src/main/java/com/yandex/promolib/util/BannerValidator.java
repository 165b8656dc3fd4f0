/*
 * Static checks that decide whether a banner may be shown: its type against the configuration's
 * bit mask, its required content, its width, and whether closing is allowed.
 */
package com.yandex.promolib.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.yandex.promolib.YPLConfiguration;
import com.yandex.promolib.campaign.BannerInfo;

import java.util.Collections;
import java.util.Map;

public class BannerValidator {
    private static final Map<String, Integer> BANNER_TYPES = Collections.unmodifiableMap(new BannerTypeMap());

    public static boolean isBannerTypeEnabled(YPLConfiguration configuration, String typeName) {
        if (TextUtils.isEmpty(typeName)) {
            return false;
        }
        Integer nativeType = BANNER_TYPES.get(typeName);
        if (nativeType == null) {
            return false;
        }
        int bannerTypesMask = configuration.getRequiredBannerTypesMask();
        // an empty mask allows text and image banners
        if (bannerTypesMask == 0) {
            bannerTypesMask = 3;
        }
        // For example, mask 4 with "image" (2) gives 2 & 4 = 0, so the type is disabled; a mask of
        // 0 becomes 3, which leaves fullscreen disabled.
        return (nativeType & bannerTypesMask) != 0;
    }

    public static boolean isContentValid(BannerInfo banner){
        boolean result = true;
        // Text banners need body text plus at least a title or an icon URL; all other banners need
        // only an image URL.
        if (banner.isText()){
            result &= !TextUtils.isEmpty(banner.getText());
            result &= !(TextUtils.isEmpty(banner.getTitle()) && TextUtils.isEmpty(banner.getIconUrl()));
        } else {
            result &= !TextUtils.isEmpty(banner.getImageUrl());
        }

        return result;
    }

    public static boolean isValidForType(BannerInfo banner, int type){
        // Only type 2 restricts, and it accepts text banners alone; any other type passes every
        // banner.
        return type != 2 || banner.isText();
    }

    public static boolean isWidthAllowed(BannerInfo banner, @Nullable Integer width) {
        // Non-text banners need a known width of at least 160, so a null width rejects them.
        return banner.isText() || width != null && width >= 160;
    }

    public static boolean isCloseAllowed(BannerInfo banner, boolean closeOnBackButtonPressed) {
        // Returns false only when back-button closing is requested on a fullscreen banner that
        // does not close automatically.
        return !closeOnBackButtonPressed || !banner.isFullscreen() || banner.isAutoClose();
    }

}
