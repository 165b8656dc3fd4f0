/*
 * Supplies the service, endpoints and client credentials that PasswordAuthenticator needs for one
 * kind of sign-in.
 */
package com.yandex.auth.authenticator.password;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;

public interface AuthParams {
  public boolean isLogin();
  public AmTypes$Service getService();
  public String getAuthHost();
  public String getDeviceInfo();
  public String getClientId();
  public String getClientSecret();
  public AmConfig getConfig();
}
