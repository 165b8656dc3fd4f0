/*
 * Partner branding read from JSON: color, text, and the image URL from image-url.
 */
package com.yandex.mobile.job.model;

import com.google.gson.annotations.SerializedName;

public class JobDetailCache$PartnerBrandInfo {
    public String color;
    @SerializedName("image-url")
    public String imageUrl;
    public String text;
}
