/*
 * AuthParams for ordinary account logins. It resolves the token URL, the device-info URL and the
 * service's client id and secret from the config each time one is asked for.
 */
package com.yandex.auth.authenticator.password;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.accounts.OauthUrlBuilder;
import com.yandex.auth.accounts.RegistratorUrlBuilder;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.util.AccountUtils;

public final class LoginAuthParams implements AuthParams {
  private final AmTypes$Service service;
  private final AmConfig config;

  /**
   * An explicit service wins; otherwise the service is derived from the account type compared with
   * the config's account type.
   */
  public LoginAuthParams(final AmConfig config, final String accountType, final AmTypes$Service service) {
    this.config = config;
    if (service != null) {
      this.service = service;
    } else {
      this.service = AccountUtils.getServiceType(accountType, config.getAccountType());
    }
  }

  /**
   * Only the LOGIN service reports true, which makes PasswordAuthenticator fetch the login name
   * with a second request.
   */
  @Override
  public boolean isLogin() {
    return AmTypes$Service.LOGIN.equals(service);
  }

  @Override
  public AmTypes$Service getService() {
    return service;
  }

  @Override
  public String getAuthHost() {
    return new OauthUrlBuilder(config, service).buildTokenUrl();
  }

  @Override
  public String getDeviceInfo() {
    return new RegistratorUrlBuilder(config).buildLoginUrl();
  }

  @Override
  public String getClientId() {
    return StartupManager.getConfigFor(config).getClientId(service);
  }

  @Override
  public String getClientSecret() {
    return StartupManager.getConfigFor(config).getClientSecret(service);
  }

  @Override
  public AmConfig getConfig() {
    return config;
  }
}
