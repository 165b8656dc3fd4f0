/*
 * Shows a partner's brand in a frame whose background is a contrast color derived from the brand
 * color. setPartnerBrand first looks for a drawable bundled with the app, whose name
 * findBannerResource builds from the brand id. Only when no such drawable exists does it load the
 * remote logo through Glide, and it shows the brand text instead if that load fails. The frame is
 * made visible through show() only once one of these outcomes has something to display. The
 * logoImage and brandText fields must be bound to the inflated layout before setPartnerBrand is
 * called.
 */
package com.yandex.mobile.job.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.model.JobDetailCache$PartnerBrandInfo;
import com.yandex.mobile.job.utils.ColorHelper;
import com.yandex.mobile.job.utils.HiddenImageViewTarget;
import com.yandex.mobile.job.utils.L;
import com.yandex.mobile.job.utils.UrlHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.partner_logo_view)
public class PartnerLogoView extends FrameLayout {

    /**
     * Filled by id in the subclass's onViewChanged after the layout is inflated, and null until
     * then.
     */
    @ViewById
    ImageView logoImage;

    @ViewById
    TextView brandText;

    public PartnerLogoView(final Context context) {
        super(context);
    }

    public PartnerLogoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PartnerLogoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PartnerLogoView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPartnerBrand(String brandId, JobDetailCache$PartnerBrandInfo brandInfo) {
        // The fallback text later takes the contrast color of this background in turn, so it stays
        // readable against it.
        final int color = ColorHelper.getContrastColor(ColorHelper.parseColor(brandInfo.color));
        setBackgroundColor(color);

        Resources resources = getResources();

        int banner = findBannerResource(resources, brandId);
        // getIdentifier returns 0 when no drawable has that name, so any positive id means a
        // bundled banner exists.
        if (banner > 0) {
            logoImage.setImageResource(banner);
            logoImage.setVisibility(VISIBLE);
            show();
        } else {
            final String text = brandInfo.text;

            // no bundled banner: load the logo image, falling back to the brand text on failure
            HiddenImageViewTarget target = new HiddenImageViewTarget(logoImage) {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    brandText.setTextColor(ColorHelper.getContrastColor(color));
                    brandText.setText(text);
                    brandText.setVisibility(VISIBLE);
                    show();
                }

                @Override
                public void setResource(GlideDrawable resource) {
                    super.setResource(resource);
                    show();
                }
            };

            // An exception thrown while building or starting the request is only logged. show() is
            // then not called, so the view keeps its current visibility.
            try {
                Glide.with(getContext())
                     .load(UrlHelper.parseUrl(brandInfo.imageUrl))
                     .into(target);
            } catch (Exception e) {
                L.logException("load image exception", e);
            }
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Dashes in the id become underscores because resource names cannot contain them. For example,
     * the id "x-y" is looked up as the drawable partner_banner_x_y in the com.yandex.mobile.job
     * package.
     */
    public static int findBannerResource(Resources resources, String sid) {
        String name = "partner_banner_" + sid.replace("-", "_");
        return resources.getIdentifier(name, "drawable", "com.yandex.mobile.job");
    }
}
