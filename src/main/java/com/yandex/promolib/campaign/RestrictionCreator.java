/*
 * Parcelable creator for Restriction: createFromParcel builds an instance through the Parcel
 * constructor, and newArray returns an array of the given size filled with nulls.
 */
package com.yandex.promolib.campaign;

import android.os.Parcel;
import android.os.Parcelable;

final class RestrictionCreator implements Parcelable.Creator<Restriction> {

    @Override
    public Restriction createFromParcel(Parcel parcel) {
        return parseRestriction(parcel);
    }

    @Override
    public Restriction[] newArray(int size) {
        return newRestrictionArray(size);
    }

    public Restriction parseRestriction(Parcel parcel) {
        return new Restriction(parcel);
    }

    public Restriction[] newRestrictionArray(int size) {
        return new Restriction[size];
    }
}
