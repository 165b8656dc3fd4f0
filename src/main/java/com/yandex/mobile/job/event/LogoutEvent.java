/*
 * Logout event with no data, shared as one instance; the private constructor blocks other
 * instances.
 */
package com.yandex.mobile.job.event;

public class LogoutEvent {

    public static final LogoutEvent instance = new LogoutEvent();

    private LogoutEvent() {}

}
