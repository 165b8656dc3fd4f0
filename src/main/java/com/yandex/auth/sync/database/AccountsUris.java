/*
 * Holds one process-wide authority string behind static accessors. The field is volatile, so a
 * value set on one thread is seen by readers on others. Until setAuthority runs, both getters
 * return null.
 */
package com.yandex.auth.sync.database;

/**
 * Authority of this app's account provider, set at start-up from the config. Its retail URI lives
 * under the same authority.
 */
public final class AccountsUris {
    private static volatile String authority;

    private AccountsUris() {
    }

    public static void setAuthority(String value) {
        authority = value;
    }

    public static String getAuthority() {
        return authority;
    }

    public static String getRetailAuthority() {
        return authority;
    }
}
