/*
 * Declares what a client configuration exposes: registration and OAuth hosts, client id and secret
 * pairs (default, per service, YT and payment), package name, account type, affinity and theme,
 * the list of services, a compatibility flag and a byte form of the whole configuration.
 */
package com.yandex.auth.config;

import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.AmTypes$Theme;

public interface ClientConfig {
    String getRegistratorHost();

    String getOauthHost(AmTypes$Service service);

    boolean isDebugApp();

    boolean isOauthSecure(AmTypes$Service service);

    String getClientId();

    String getClientSecret();

    String getClientId(AmTypes$Service service);

    String getClientSecret(AmTypes$Service service);

    String getYtClientId();

    String getYtClientSecret();

    String getPaymentClientId();

    String getPaymentClientSecret();

    String getPackageName();

    int getAccountType();

    AmTypes$Affinity getAffinity();

    AmTypes$Theme getTheme();

    boolean internalIsCompatibleConfiguration();

    AmTypes$Service[] getServices();

    byte[] toBytes();
}
