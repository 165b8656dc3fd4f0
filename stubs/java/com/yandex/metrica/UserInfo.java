/* Stand-in for AppMetrica's UserInfo (the maker's SDK, not used here): id, type and options of a user. */
package com.yandex.metrica;

import java.util.Map;

public class UserInfo {

    public String userId;
    public String type;
    public Map<String, String> options;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }
}
