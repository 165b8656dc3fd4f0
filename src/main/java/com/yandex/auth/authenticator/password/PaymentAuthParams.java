/*
 * AuthParams for payment sign-in: the service is fixed to PAYMENT, the token URL is built for that
 * service, and the client id and secret are the config's payment values.
 */
package com.yandex.auth.authenticator.password;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.accounts.OauthUrlBuilder;

public final class PaymentAuthParams implements AuthParams {
  private final AmConfig config;

  public PaymentAuthParams(final AmConfig config) {
    this.config = config;
  }

  @Override
  public boolean isLogin() {
    return false;
  }

  @Override
  public AmTypes$Service getService() {
    return AmTypes$Service.PAYMENT;
  }

  @Override
  public String getAuthHost() {
    return new OauthUrlBuilder(config, AmTypes$Service.PAYMENT).buildTokenUrl();
  }

  /**
   * PasswordAuthenticator asks for device info only when isLogin is true, which is always false
   * here, so this null is never read there.
   */
  @Override
  public String getDeviceInfo() {
    return null;
  }

  @Override
  public String getClientId() {
    return config.getPaymentClientId();
  }

  @Override
  public String getClientSecret() {
    return config.getPaymentClientSecret();
  }

  @Override
  public AmConfig getConfig() {
    return config;
  }
}
