/*
 * Describes one package restriction: a package name, a minimum and maximum version that start at
 * -1, and an InstallVisibility kind that starts as HIDE_IF_INSTALLED. The package and version
 * setters ignore null, but setType does not. The restriction is written to a parcel in a fixed
 * order, with its kind stored as the enum constant's name and mapped back with valueOf.
 */
package com.yandex.promolib.campaign;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Restriction implements Parcelable {

    // Has no accessor; it is carried only through the parcel.
    private long databaseId = -1;

    private String packageName = "";

    // The min and max bounds keep -1 until a non-null Integer is set.
    private int minVersion = -1;

    private int maxVersion = -1;

    private InstallVisibility type = InstallVisibility.HIDE_IF_INSTALLED;

    public Restriction() {
    }

    public Restriction(Parcel in) {
        readFromParcel(in);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        if (packageName != null) {
            this.packageName = packageName;
        }
    }

    public void setMinVersion(Integer minVersion) {
        if (minVersion != null) {
            this.minVersion = minVersion;
        }
    }

    public void setMaxVersion(Integer maxVersion) {
        if (maxVersion != null) {
            this.maxVersion = maxVersion;
        }
    }

    public void setType(InstallVisibility type) {
        this.type = type;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public InstallVisibility getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(databaseId);
        dest.writeString(packageName);
        dest.writeInt(minVersion);
        dest.writeInt(maxVersion);
        // Needs a non-null type; the constant's name is written so that readFromParcel can map it
        // back.
        dest.writeString(type.name());
    }

    public void readFromParcel(Parcel source) {
        databaseId = source.readLong();
        packageName = source.readString();
        minVersion = source.readInt();
        maxVersion = source.readInt();
        // valueOf throws IllegalArgumentException for a name it does not know, so the writer and
        // the reader must share the same enum constants.
        type = InstallVisibility.valueOf(source.readString());
    }

    public static final Parcelable.Creator<Restriction> CREATOR = new RestrictionCreator();
}
