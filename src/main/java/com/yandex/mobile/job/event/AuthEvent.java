/*
 * Bus events for the result of authentication. A success event carries a token and a user name and
 * is built on each call, while the failure event has no data and is one shared instance.
 */
package com.yandex.mobile.job.event;

public abstract class AuthEvent {

    private static final AuthFailedEvent failedInstance = new AuthFailedEvent();

    /**
     * Only AuthSuccessEvent overrides this method, so calling it on a failed event throws
     * RuntimeException; check the subtype first.
     */
    public String getToken() {
        throw new RuntimeException("Operation not supported");
    }

    public static AuthSuccessEvent success(String token, String userName) {
        return new AuthSuccessEvent(token, userName);
    }

    public static AuthFailedEvent failed() {
        return failedInstance;
    }

    public static class AuthSuccessEvent extends AuthEvent {

        private final String token;

        private final String userName;

        AuthSuccessEvent(String token, String userName) {
            this.token = token;
            this.userName = userName;
        }

        @Override
        public String getToken() {
            return token;
        }
    }

    public static class AuthFailedEvent extends AuthEvent {
        AuthFailedEvent() {

        }
    }

}
