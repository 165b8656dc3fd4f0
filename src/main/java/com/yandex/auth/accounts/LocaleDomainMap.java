/*
 * Fixed table from language code to domain suffix, read through
 * AbstractAccountManager.localeDomains by SessionUrlRequest. Several languages share "ru".
 */
package com.yandex.auth.accounts;

import java.util.HashMap;

final class LocaleDomainMap extends HashMap<String, String> {

    LocaleDomainMap() {
        put("be", "by");
        put("tr", "com.tr");
        put("kk", "kz");
        put("et", "ru");
        put("hy", "ru");
        put("ka", "ru");
        put("ru", "ru");
        put("uk", "ua");
    }

}
