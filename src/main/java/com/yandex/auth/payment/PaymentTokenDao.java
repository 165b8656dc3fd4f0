package com.yandex.auth.payment;

import android.support.annotation.Nullable;

import com.yandex.auth.login.AuthToken;

import java.util.List;

/**
 * Describes methods for payment token cache storage
 */
public interface PaymentTokenDao {
    /**
     * Save acquired token to db
     */
    void saveToken(AuthToken token, String login, @Nullable String partitionId);
    /**
     * Return all tokens by login and clientId(fetched by {@link com.yandex.auth.AmConfig#getClientId(AmTypes.Service)}
     * with specified {@link com.yandex.auth.AmTypes.Service}.PAYMENT)}
     */
    List<AuthToken> getTokens(String login, String clientId, @Nullable String partitionId);
}
