/*
 * Holds one integer resource id, looked up as a constant.
 */
package com.yandex.auth;

public final class R$integer
{
  public static final int am_social_max_buttons_in_row = 2131427328;
}
