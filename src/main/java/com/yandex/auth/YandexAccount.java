package com.yandex.auth;

import android.accounts.Account;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.util.AccountUtils;

/**
 * Аккаунт Яндекса.
 */
public abstract class YandexAccount extends Account {

    /** Пароль пользователя */
    public String mXtoken;

    /** Тип аккаунта */
    public String mAccountType;


    /**
     * Set once from AccountUtils.normalizeName in the constructor; equals and hashCode use only
     * this field, so it must never be reassigned.
     */
    private final String mNormalizedName;

    public AmTypes$Affinity mAffinity;

    public YandexAccount(String name, String accountToken, String accountType, AmTypes$Affinity affinity) {
        // The system account type is picked from the Yandex account type: "managed_v1" maps to the
        // old system type, anything else (null too) to the current one.
        super(name, getSystemAccountType(accountType));
        this.mNormalizedName = AccountUtils.normalizeName(name);
        this.mXtoken = accountToken;
        this.mAccountType = accountType;
        this.mAffinity = affinity;
    }

    public static YandexAccount newInstance(String name, String accountToken, String accountType,
                                             String token, AmTypes$Affinity affinity) {
        return new CachedYandexAccount(name, accountToken, accountType, token, affinity);
    }

    /**
     * @return {@code true} если нормализованные имена аккаунтов равны, {@code false} - в противном случае.
     * @param object - второй аккаунт для сравнения.
     */
    @Override
    public boolean equals(Object object) {
        // A null argument is rejected before the identity check; any non-YandexAccount, including
        // a plain Account with the same name and type, compares unequal.
        if (object == null) {
            return false;
        }

        boolean result = this == object;
        if (!result && object instanceof YandexAccount) {
            YandexAccount account = (YandexAccount) object;

            // Two accounts with different raw names but the same normalized name are equal, even
            // if their tokens or types differ.
            result = mNormalizedName.equals(account.mNormalizedName);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: hashing the normalized name means hash-based collections
        // treat name variants as one account.
        return mNormalizedName.hashCode();
    }

    /**
     * Есть ли у аккаунта непустой xtoken.
     */
    public boolean hasValidPassword() {
        // Only checks that the xtoken is non-null and non-empty; it does not check that the server
        // still accepts it.
        return !TextUtils.isEmpty(mXtoken);
    }

    /**
     * Нормализованное имя аккаунта, по нему сравниваются аккаунты.
     *
     * @return нормализованное имя аккаунта
     */
    public String getNormalizedName() {
        return mNormalizedName;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // The result includes getExtraData().toString(), so a subclass returning null from
        // getExtraData makes toString throw.
        builder.append(name).append("(").append(mAccountType).append("), extra = ").append(getExtraData().toString());
        return builder.toString();
    }


    /**
     * Возвращает пароль, с которым залогинен аккаунт
     */
    public String getPassword() {
        return mXtoken;
    }

    private static String getSystemAccountType(String accountType) {
        // Constant-first comparison, so a null accountType is safe and falls through to the
        // current system type.
        return "managed_v1".equals(accountType)
                ? Authenticator.getOldAccountTypeInSystem() : Authenticator.getCurrentAccountTypeInSystem();
    }

    /**
     * Получение типа аккаунта, к которому он относится.
     */
    public String getAccountType() {
        return mAccountType;
    }

    public AmTypes$Affinity getAffinity() {
        return mAffinity;
    }

    /**
     * Получение дополнительной информации, хранящейся в аккаунте
     */
    public abstract ExtraData getExtraData();

    /**
     * Получение пользовательского имени, под которым аккаунт известен в сервисах Яндекса
     */
    @Nullable
    public abstract String getDisplayName();

    /**
     * Получение uid или null, если его не удалось получить
     */
    @Nullable
    public abstract String getUid();

    /**
     * Получение адреса пользовательского аватара Яндекса
     */
    @Nullable
    public abstract String getAvatarUrl();

    public abstract boolean isStaff();

    public abstract boolean isBetaTester();
}
