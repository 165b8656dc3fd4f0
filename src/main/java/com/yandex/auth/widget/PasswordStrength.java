/*
 * Numbers the password-strength levels from 1 and maps zero-based indexes back to those levels.
 */
package com.yandex.auth.widget;

public final class PasswordStrength {
  public static final int LEVEL_NONE = 1;
  public static final int LEVEL_WEAK = 2;
  public static final int LEVEL_MEDIUM = 3;
  public static final int LEVEL_STRONG = 4;
  private static int[] levels = new int[] { LEVEL_NONE, LEVEL_WEAK, LEVEL_MEDIUM, LEVEL_STRONG };
  protected PasswordStrength() { 
  }
  
  /**
   * Returns levels[i], which for indexes 0 to 3 is i + 1. Indexes of 4 or more give LEVEL_NONE,
   * and i must not be negative.
   */
  public static int levelAt(int i) {
    return i < levels.length ? levels[i] : LEVEL_NONE;
  }
}
