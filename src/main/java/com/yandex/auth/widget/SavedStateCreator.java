/*
 * Recreates SavedState objects, and arrays of them, from parcels for Android's state restoration.
 */
package com.yandex.auth.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<SavedState> {
  @Override
  public final SavedState createFromParcel(Parcel in) {
    return new SavedState(in);
  }
  @Override
  public final SavedState[] newArray(int size) {
    return new SavedState[size];
  }
}
