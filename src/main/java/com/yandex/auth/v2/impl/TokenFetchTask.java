/*
 * Callable that TokenAccountManager.getAuthToken runs through its future. It logs the named
 * account in via OauthLoginHelper with the owner's config and the StartupIdentifierReceiver
 * instance, and returns that helper's result.
 */
package com.yandex.auth.v2.impl;

import com.yandex.auth.analytics.StartupIdentifierReceiver;
import com.yandex.auth.authenticator.oauth.OauthLoginHelper;

import java.util.concurrent.Callable;

final class TokenFetchTask implements Callable {
  private TokenAccountManager owner;
  private String accountName;

  TokenFetchTask(TokenAccountManager owner, String accountName) {
    this.owner = owner;
    this.accountName = accountName;
  }

  @Override
  public final Object call() {
    return OauthLoginHelper.loginAccount(owner.config, accountName, null, StartupIdentifierReceiver.getInstance(), false);
  }
}
