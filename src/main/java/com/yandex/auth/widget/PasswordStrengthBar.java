/*
 * Progress bar that swaps its progress drawable to match a password-strength level. It keeps that
 * level across instance-state save and restore by storing it as a zero-based index.
 */
package com.yandex.auth.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.yandex.auth.R;

public class PasswordStrengthBar extends ProgressBar {
  private int strength;

  public PasswordStrengthBar(Context context) {
    super(context);
    // Each constructor starts at LEVEL_NONE, which leaves the progress drawable from the XML or
    // theme untouched.
    strength = PasswordStrength.LEVEL_NONE;
  }

  public PasswordStrengthBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    strength = PasswordStrength.LEVEL_NONE;
  }

  public PasswordStrengthBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    strength = PasswordStrength.LEVEL_NONE;
  }

  public void setPasswordStrength(int strength) {
    this.strength = strength;

    // LEVEL_NONE, or any value outside the three handled here, only updates the field and keeps
    // whatever drawable is current.
    if (strength == PasswordStrength.LEVEL_WEAK) {
      setProgressDrawable(getResources().getDrawable(R.drawable.ui_kit_weak_password));
    } else if (strength == PasswordStrength.LEVEL_MEDIUM) {
      setProgressDrawable(getResources().getDrawable(R.drawable.ui_kit_medium_password));
    } else if (strength == PasswordStrength.LEVEL_STRONG) {
      setProgressDrawable(getResources().getDrawable(R.drawable.ui_kit_strong_password));
    }
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState ss = new SavedState(superState);
    // The level is saved as a zero-based index. For example, LEVEL_MEDIUM (3) is saved as 2.
    ss.strengthIndex = strength - 1;
    return ss;
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    SavedState ss = (SavedState)state;
    super.onRestoreInstanceState(ss.getSuperState());
    int strengthIndex = ss.strengthIndex;
    // The index maps back through levelAt. For example, 2 becomes levels[2] = 3, which is
    // LEVEL_MEDIUM, and that re-applies the medium drawable.
    setPasswordStrength(PasswordStrength.levelAt(strengthIndex));
  }
}
