/*
 * A small campaign record of id, database id, exposure count and last update time that Android can
 * pass as a Parcelable. writeToParcel writes a long, a string, an int and a long, and
 * readFromParcel reads them back in that same order. CREATOR rebuilds an instance through the
 * Parcel constructor.
 */
package com.yandex.promolib.campaign;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CampaignLite implements Parcelable {

    private String mID = "";

    // Has no getter; it travels only through the parcel and shows up in toString.
    private long mDatabaseID = -1;

    // Stays -1 until setExposures is called.
    private int mExposures = -1;

    private long mLastTimeUpdate;

    public CampaignLite() {
    }

    public CampaignLite(Parcel in) {
        // Fills the fields straight from the parcel, so the parcel must hold exactly what
        // writeToParcel produced.
        readFromParcel(in);
    }

    public String getID() {
        return mID;
    }

    public int getExposures() {
        return mExposures;
    }

    public void setID(String id) {
        this.mID = id;
    }

    public void setExposures(int exposures) {
        this.mExposures = exposures;
    }

    public long getLastTimeUpdate() {
        return mLastTimeUpdate;
    }

    public void setLastTimeUpdate(long value) {
        this.mLastTimeUpdate = value;
    }

    public void setDatabaseId(long id) {
        mDatabaseID = id;
    }

    @Override
    public String toString() {
        return "CampaignLite{" +
                "mDatabaseID=" + mDatabaseID +
                ", mID='" + mID + '\'' +
                ", mExposures=" + mExposures +
                ", mLastTimeUpdate=" + mLastTimeUpdate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: changing it, or adding a field on one side only,
        // makes readFromParcel put values in the wrong fields.
        dest.writeLong(mDatabaseID);
        dest.writeString(mID);
        dest.writeInt(mExposures);
        dest.writeLong(mLastTimeUpdate);
    }

    public void readFromParcel(Parcel source) {
        // This must mirror writeToParcel field for field, because a Parcel is read back in the
        // order it was written.
        mDatabaseID = source.readLong();
        mID = source.readString();
        mExposures = source.readInt();
        mLastTimeUpdate = source.readLong();
    }

    public static final Parcelable.Creator<CampaignLite> CREATOR = new CampaignLiteCreator();

}
