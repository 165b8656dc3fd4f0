/* Stand-in for AppMetrica's per-API-key reporter interface (the maker's SDK, not used here). */
package com.yandex.metrica;

import java.util.Map;

public interface IReporterInternal {

    void onResumeSession();

    void onPauseSession();

    void reportEvent(String eventName);

    void reportEvent(String eventName, Map<String, Object> attributes);

    void setUserInfo(UserInfo userInfo);

    void reportUserInfoEvent(UserInfo userInfo);

    void setMaxReportsCount(int maxReportsCount);
}
