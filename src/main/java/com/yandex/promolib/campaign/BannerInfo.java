/*
 * Holds one banner's display settings in mutable fields and serves them through BannerData. Every
 * string field starts as "" except position, which starts as "bottom". There are two setter
 * families: those ending in "2" and the Integer overloads keep the current value when given null,
 * while the plain setters store whatever they get, null included. The boolean queries and getType
 * are worked out from format, captions and alignment each time they are called, so a later setter
 * call changes their answers at once.
 */
package com.yandex.promolib.campaign;

import android.text.TextUtils;

import com.yandex.promolib.BannerData;
import com.yandex.promolib.util.StringUtils2;

@SuppressWarnings({"WeakerAccess", "unused"})
public class BannerInfo implements BannerData {

    // Read by isFullscreen, isText and getType, which compare it case-sensitively, so only the
    // exact lowercase words match.
    private String format = "";

    private String position = "bottom";

    // -1 means the timeout is not set; order and serpPosition use -1 the same way.
    private int timeout = -1;

    private String text = "";

    private String title = "";

    // Unlike the other numeric fields, this is a boxed Integer, so "not set" is kept as null
    // instead of a -1 value.
    private Integer sufficientExposureTime;

    private String hrefUrl = "";

    private String iconUrl = "";

    private String imageUrl = "";

    private String campaignId = "";

    private int order = -1;

    private String action = "";

    private int serpPosition = -1;

    private boolean autoClose = false;
    private boolean dismissible = false;
    private boolean enabled = true;
    private String confirmBtnCaption = "";

    private String alignment = "";
    private String cancelBtnCaption = "";

    public BannerInfo() {
    }

    public void setSufficientExposureTime(Integer sufficientExposureTime) {
        this.sufficientExposureTime = sufficientExposureTime;
    }

    // A null argument keeps the current value, so the "" default survives, but an empty string
    // still overwrites it.
    public void setFormat2(String format) {
        if (format != null) {
            this.format = format;
        }
    }

    // Unlike the other "2" setters, this one also ignores an empty string, so position stays
    // "bottom" for both null and "".
    public void setPosition2(String position) {
        if (!TextUtils.isEmpty(position)) {
            this.position = position;
        }
    }

    // This overload only assigns when the value is non-null; an int argument picks
    // setSerpPosition(int) at compile time, and that one always assigns.
    public void setSerpPosition(Integer serpPosition) {
        if (serpPosition != null) {
            this.serpPosition = serpPosition;
        }
    }

    public void setAlignment2(String alignment) {
        if (alignment != null) {
            this.alignment = alignment;
        }
    }

    // A null argument leaves timeout at -1 or at its last value; a call such as setTimeout(30)
    // with an int argument picks the int overload instead.
    public void setTimeout(Integer timeout) {
        if (timeout != null) {
            this.timeout = timeout;
        }
    }

    public void setText2(String text) {
        if (text != null) {
            this.text = text;
        }
    }

    public void setTitle2(String title) {
        if (title != null) {
            this.title = title;
        }
    }

    public void setHrefUrl2(String href) {
        if (href != null) {
            this.hrefUrl = href;
        }
    }

    public void setIconUrl2(String icon) {
        if (icon != null) {
            this.iconUrl = icon;
        }
    }

    public void setImageUrl2(String image) {
        if (image != null) {
            this.imageUrl = image;
        }
    }

    public void setConfirmBtnCaption2(String caption) {
        if (caption != null) {
            this.confirmBtnCaption = caption;
        }
    }

    // Stores null as given, and isNotRightAligned still handles a null alignment without throwing.
    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public void setCancelBtnCaption2(String caption) {
        if (caption != null) {
            this.cancelBtnCaption = caption;
        }
    }

    @SuppressWarnings("unused")
    public void setCampaignId(String id) {
        // Stores null as given, so getCampaignID may then return null instead of the "" default.
        this.campaignId = id;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getHrefUrl() {
        return hrefUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public String getCampaignID() {
        return campaignId;
    }

    public void setHrefUrl(String href) {
        this.hrefUrl = href;
    }

    public void setIconUrl(String icon) {
        this.iconUrl = icon;
    }

    public void setImageUrl(String image) {
        this.imageUrl = image;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isFullscreen() {
        // The constant is on the left, so a format set to null through setFormat gives false
        // instead of throwing.
        return "fullscreen".equals(format);
    }

    public boolean isText() {
        return "text".equals(getFormat());
    }

    /**
     * Returns banner type: 2 for image, 4 for fullscreen, 1 otherwise
     */
    @Override
    public int getType() {
        // Worked through: format "image" gives 2, "fullscreen" gives 4, and "text", "" or null
        // gives 1; the match is case-sensitive, so "Image" also gives 1.
        int type = 1;
        if ("image".equals(format)) {
            type = 2;
        } else if ("fullscreen".equals(getFormat())) {
            type = 4;
        }
        return type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public boolean hasButtons() {
        // True as soon as either caption is non-empty; with both captions at their "" default the
        // result is false.
        return !StringUtils2.isNullOrEmpty(confirmBtnCaption)
                || !StringUtils2.isNullOrEmpty(cancelBtnCaption);
    }

    @Override
    public int getSerpPosition() {
        return serpPosition;
    }

    public void setSerpPosition(int position) {
        this.serpPosition = position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public int getSufficientExposureTime() {
        // A sufficient exposure time that was never set reads as 0.
        return this.sufficientExposureTime != null ? sufficientExposureTime : 0;
    }

    @Override
    public String getConfirmBtnCaption() {
        return confirmBtnCaption;
    }

    public void setConfirmBtnCaption(String caption) {
        this.confirmBtnCaption = caption;
    }

    @Override
    public String getCancelBtnCaption() {
        return cancelBtnCaption;
    }

    public void setCancelBtnCaption(String caption) {
        this.cancelBtnCaption = caption;
    }

    public boolean hasCancelButton() {
        // Checks only the cancel caption, so with just a confirm caption hasButtons is true while
        // this is false.
        return !StringUtils2.isNullOrEmpty(cancelBtnCaption);
    }

    public boolean isNotRightAligned() {
        // The match ignores case, so "Right" or "RIGHT" gives false, while "", "left" or null
        // gives true, because equalsIgnoreCase(null) returns false.
        return !"right".equalsIgnoreCase(alignment);
    }

    public String getAlignment() {
        return alignment;
    }

}
