/*
 * Parcelable creator for CampaignLite: createFromParcel builds an instance through the Parcel
 * constructor, and newArray returns an array of the given size filled with nulls.
 */
package com.yandex.promolib.campaign;

import android.os.Parcel;
import android.os.Parcelable;

final class CampaignLiteCreator implements Parcelable.Creator<CampaignLite> {

    @Override
    public CampaignLite createFromParcel(Parcel parcel) {
        return parseCampaign(parcel);
    }

    @Override
    public CampaignLite[] newArray(int size) {
        return newCampaignArray(size);
    }

    public CampaignLite parseCampaign(Parcel parcel) {
        return new CampaignLite(parcel);
    }

    public CampaignLite[] newCampaignArray(int size) {
        return new CampaignLite[size];
    }
}
