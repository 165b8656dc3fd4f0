/* Part of the AppMetrica stand-in: an in-memory reporter, one per API key and one behind YandexMetrica. */
package com.yandex.metrica;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetricaReporter implements IReporterInternal {

    public static class Event {
        public final String name;
        public final Map<String, Object> attributes;

        Event(String name, Map<String, Object> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }

    public String apiKey;
    public final List<Event> events = new ArrayList<>();
    public final List<UserInfo> userInfoEvents = new ArrayList<>();
    public UserInfo userInfo;
    public boolean sessionActive;
    public int sessions;
    public int maxReportsCount;

    MetricaReporter(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public synchronized void onResumeSession() {
        if (!sessionActive) {
            sessionActive = true;
            sessions++;
        }
    }

    @Override
    public synchronized void onPauseSession() {
        sessionActive = false;
    }

    @Override
    public void reportEvent(String eventName) {
        reportEvent(eventName, null);
    }

    @Override
    public synchronized void reportEvent(String eventName, Map<String, Object> attributes) {
        Map<String, Object> copy = attributes == null
                ? Collections.<String, Object>emptyMap() : new HashMap<>(attributes);
        events.add(new Event(eventName, copy));
    }

    @Override
    public synchronized void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public synchronized void reportUserInfoEvent(UserInfo userInfo) {
        userInfoEvents.add(userInfo);
    }

    /**
     * The limit is only stored. Events keep piling up in memory and are never sent, unlike
     * AppMetrica, which sends its stored reports once this many have gathered.
     */
    @Override
    public synchronized void setMaxReportsCount(int maxReportsCount) {
        this.maxReportsCount = maxReportsCount;
    }
}
