/*
 * A YandexAccount whose profile fields live in an AbstractExtraData store under internal keys,
 * with private fields acting as lazy caches that are filled on first read. updateFrom writes a
 * server AccountInfoResponse into both the caches and the store. copyFrom takes the token, type,
 * affinity and extra data from another instance. isSameAccount compares base identity plus extra
 * data.
 */
package com.yandex.auth.accounts;

import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.ExtraData;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.data.AbstractExtraData;
import com.yandex.auth.data.ExtraDataFactory;
import com.yandex.auth.reg.data.AccountInfoResponse;
import com.yandex.auth.util.CommonUtils;

public class CachedYandexAccount extends YandexAccount {

    private String uid;
    private String displayName;
    private String avatarUrl;
    private Boolean staff;
    private Boolean betaTester;
    private Boolean avatarEmpty;
    public final AbstractExtraData extraData;

    static {
        CommonUtils.getClassTag(CachedYandexAccount.class);
    }

    public CachedYandexAccount(String name, String type, String password, AbstractExtraData extraData, AmTypes$Affinity affinity) {
        super(name, type, password, affinity);
        this.extraData = extraData;
    }

    /**
     * Starts from empty extra data and then records the uid there, so getUid works on a freshly
     * built account.
     */
    public CachedYandexAccount(String name, String type, String uid, String xToken, AmTypes$Affinity affinity) {
        this(name, type, xToken, ExtraDataFactory.createEmpty(), affinity);
        setUid(uid);
    }

    public final boolean isSameAccount(CachedYandexAccount account) {
        // Equality as defined by YandexAccount is checked first; extra data is compared only when
        // that holds.
        if (equals(account)) {
            return getExtraData().equals(account.getExtraData());
        }
        return false;
    }

    @Override
    public ExtraData getExtraData() {
        return extraData;
    }

    public final void copyFrom(CachedYandexAccount account) {
        new StringBuilder("sync YandexAccount ").append(name);
        mXtoken = account.getPassword();
        mAccountType = account.getAccountType();
        mAffinity = account.getAffinity();
        // Extra data is passed to sync on this instance's own object, because the field is final
        // and cannot be replaced.
        extraData.sync(account.extraData);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String getUid() {
        if (uid == null) {
            // While the stored value is null, every call reads the store again, since a null
            // result leaves the cache empty.
            uid = extraData.getInternal("uid");
        }
        return uid;
    }

    private void setUid(String uid) {
        this.uid = uid;
        extraData.putInternal("uid", uid);
    }

    @Override
    public String getDisplayName() {
        if (displayName == null) {
            displayName = extraData.getInternal("display_name");
        }
        return displayName;
    }

    @Override
    public String getAvatarUrl() {
        return getInternalOrDefaultAvatar("default_avatar");
    }

    @Override
    public boolean isStaff() {
        if (staff == null) {
            // Boolean.valueOf gives false for a missing value or any value other than "true", so
            // this field is never null after the first call.
            staff = Boolean.valueOf(extraData.getInternal("is_staff"));
        }
        return staff;
    }

    @Override
    public boolean isBetaTester() {
        if (betaTester == null) {
            betaTester = Boolean.valueOf(extraData.getInternal("is_beta_tester"));
        }
        return betaTester;
    }

    public final void updateFrom(AccountInfoResponse response) {
        avatarUrl = response.defaultAvatar;
        extraData.putInternal("default_avatar", avatarUrl);
        setUid(response.uid);
        displayName = response.displayName;
        extraData.putInternal("display_name", displayName);
        // Null booleans from the response become false, and each is stored in its string form so
        // the getters can read it back with Boolean.valueOf.
        staff = (response.staff == null) ? Boolean.FALSE : response.staff;
        extraData.putInternal("is_staff", String.valueOf(staff));
        betaTester = (response.betaTester == null) ? Boolean.FALSE : response.betaTester;
        extraData.putInternal("is_beta_tester", String.valueOf(betaTester));
        avatarEmpty = (response.avatarEmpty == null) ? Boolean.FALSE : response.avatarEmpty;
        extraData.putInternal("is_avatar_empty", String.valueOf(avatarEmpty));
    }

    private String getInternalOrDefaultAvatar(String key) {
        if (avatarEmpty == null) {
            avatarEmpty = Boolean.valueOf(extraData.getInternal("is_avatar_empty"));
        }
        // An empty-avatar mark wins over any stored URL, and getAvatarUrl then returns null.
        if (avatarEmpty) {
            return null;
        }
        if (avatarUrl == null) {
            avatarUrl = extraData.getInternal(key);
        }
        return avatarUrl;
    }
}
