/*
 * ClientConfig backed by a shared ConfigData: getters read its fields, taking per-service values
 * for TEAM and PAYMENT and the main values for any other service. Chained setters write device,
 * UUID, location and account-picker options straight into the same ConfigData. Client ids and
 * secrets pass through ClientSecrets.decode on each call. createSelector turns the configured
 * affinity, account type and UID requirement into an AccountsPredicate, and toBytes leaves
 * serialization to ConfigData.
 */
package com.yandex.auth;

import android.text.TextUtils;

import com.yandex.auth.config.ClientConfig;
import com.yandex.auth.accounts.ClientSecrets;

public class AmConfig implements ClientConfig {

    /**
     * Public and shared: the setters below and getAccountType write into this object, so anything
     * else holding it sees those changes.
     */
    public ConfigData configData;

    AmConfig(ConfigData configData) {
        this.configData = configData;
    }

    /**
     * Returned as is by internalIsCompatibleConfiguration; false unless a caller sets it.
     */
    public boolean compatibleConfig = false;

    @Override public boolean internalIsCompatibleConfiguration() { return compatibleConfig; }
    @Override public AmTypes$Affinity getAffinity() { return configData.getAffinity(); }
    @Override public boolean isDebugApp() { return configData.mIsDebugApp; }

    @Override
    public String getClientId() {
        return ClientSecrets.decode(configData.mClientId);
    }

    /**
     * TEAM and PAYMENT get their own ids; any other service falls back to the main client id.
     */
    @Override
    public String getClientId(AmTypes$Service service) {
        switch (service) {
            case TEAM:
                return getYtClientId();
            case PAYMENT:
                return getPaymentClientId();
        }
        return getClientId();
    }

    @Override
    public String getClientSecret() {
        return ClientSecrets.decode(configData.mClientSecret);
    }

    @Override
    public String getClientSecret(AmTypes$Service service) {
        switch (service) {
            case TEAM:
                return getYtClientSecret();
            case PAYMENT:
                return getPaymentClientSecret();
        }
        return getClientSecret();
    }

    @Override
    public String getOauthHost(AmTypes$Service service) {
        String host;
        switch (service) {
            case TEAM:
                host = configData.mYtOauthHost;
                break;
            case PAYMENT:
                // PAYMENT uses its own host only when that field is non-empty, and the main OAuth
                // host otherwise; TEAM has no such fallback.
                host = TextUtils.isEmpty(configData.mPaymentOauthHost) ? configData.mOauthHost : configData.mPaymentOauthHost;
                break;
            default:
                host = configData.mOauthHost;
                break;
        }
        return host;
    }

    @Override
    public boolean isOauthSecure(AmTypes$Service service) {
        boolean secure;
        switch (service) {
            case TEAM:
                secure = configData.mYtOauthSecure;
                break;
            case PAYMENT:
                secure = configData.mPaymentOauthSecure;
                break;
            default:
                secure = configData.mOauthSecure;
                break;
        }
        return secure;
    }

    @Override
    public String getYtClientId() {
        return ClientSecrets.decode(configData.mYtClientId);
    }

    @Override
    public String getYtClientSecret() {
        return ClientSecrets.decode(configData.mYtClientSecret);
    }

    @Override
    public String getPaymentClientId() {
        return ClientSecrets.decode(configData.mPaymentClientId);
    }

    @Override
    public String getPaymentClientSecret() {
        return ClientSecrets.decode(configData.mPaymentClientSecret);
    }

    @Override
    public String getRegistratorHost() { return configData.mRegistratorHost; }

    @Override
    public int getAccountType() {
        // Clears bits outside ALL in configData itself, then accepts only listed combinations.
        // E.g. mode 11 becomes 11 & 62 = 10, LOGIN | SOCIAL, which is valid; mode 12, YANDEX_TEAM
        // | SOCIAL, is not listed and yields DEFAULT, 2, though 12 stays stored.
        configData.mAuthMode &= AccountType.ALL;
        return AccountType.VALID_TYPES.contains(configData.mAuthMode) ? configData.mAuthMode : AccountType.DEFAULT;
    }

    /**
     * The name stays null, so the selector does not narrow by account name; the type comes from
     * getAccountType, so it is always a listed combination or DEFAULT.
     */
    public final AccountsPredicate createSelector() {
        AccountsSelector selector = new AccountsSelector();
        selector.setAffinity(getAffinity());
        selector.setAccountType(getAccountType());
        selector.setUidRequired(configData.isUidRequired());
        return selector;
    }

    @Override
    public AmTypes$Theme getTheme() {
        return configData.getTheme();
    }

    @Override
    public String getPackageName() {
        return configData.mPackageName;
    }

    @Override
    public AmTypes$Service[] getServices() {
        return configData.getServices();
    }

    /**
     * Writes into the shared ConfigData and returns this so calls can be chained.
     */
    public AmConfig setDeviceId(String deviceId) {
        configData.mDeviceId = deviceId;
        return this;
    }

    public AmConfig setUuid(String uuid) {
        configData.mUuid = uuid;
        return this;
    }

    public AmConfig setGeoLocation(String geoLocation) {
        configData.mGeoLocation = geoLocation;
        return this;
    }

    public AmConfig setSkipSingleAccount(boolean skip) {
        configData.mSkipSingleAccount = skip;
        return this;
    }

    public AmConfig setShowSelectedAccount(boolean show) {
        configData.mShowSelectedAccount = show;
        return this;
    }

    public AmConfig setSelectedAccount(String selectedAccount) {
        configData.mSelectedAccount = selectedAccount;
        return this;
    }

    public AmConfig setHandleLinksSelf(boolean handleLinksSelf) {
        configData.mHandleLinksSelf = handleLinksSelf;
        return this;
    }

    @Override
    public byte[] toBytes() { return configData.toBytes(); }
}
