/*
 * Mutable AccountsPredicate filled through chained setters; each getter returns its field as last
 * set.
 */
package com.yandex.auth;

public class AccountsSelector implements AccountsPredicate {

    private int accountType;
    private AmTypes$Affinity affinity;
    private String accountName;
    private boolean uidRequired;

    public static AccountsSelector newInstance() {
        return new AccountsSelector();
    }

    /**
     * Defaults accept every account type and leave the affinity and name null and the UID
     * requirement off.
     */
    public AccountsSelector() {
        accountType = AccountType.ALL;
        affinity = null;
    }

    @Override
    public int getAccountType() {
        return accountType;
    }

    @Override
    public AmTypes$Affinity getAffinity() {
        return affinity;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public boolean isUidRequired() {
        return uidRequired;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot sit in a setter chain.
     */
    public void setUidRequired(boolean required) {
        uidRequired = required;
    }

    public AccountsSelector setAccountName(String name) {
        accountName = name;
        return this;
    }

    public AccountsSelector setAccountType(int accountType) {
        this.accountType = accountType;
        return this;
    }

    public AccountsSelector setAffinity(AmTypes$Affinity affinity) {
        this.affinity = affinity;
        return this;
    }
}
