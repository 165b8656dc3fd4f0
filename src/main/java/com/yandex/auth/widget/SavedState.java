/*
 * Parcelable view state that carries the strength bar's zero-based level index alongside the
 * parent view state.
 */
package com.yandex.auth.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

final class SavedState extends View.BaseSavedState {
  public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
  int strengthIndex;

  SavedState(Parcelable superState) {
    super(superState);
  }

  SavedState(Parcel in) {
    super(in);
    // The parent state is read first, then the index, matching the order in which writeToParcel
    // writes them.
    strengthIndex = in.readInt();
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeInt(strengthIndex);
  }
}
