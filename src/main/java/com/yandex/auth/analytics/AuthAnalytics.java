/*
 * Turns authentication, registration and account-manager outcomes into analytics events with
 * readable names and optional string attributes. Most public methods build a name of the form
 * "prefix: label" and pass it, with an optional parameter map, through sendEvent to
 * AnalyticsReceiver. trackEvent and the user-info methods instead call the tracker in
 * AuthHelper.analyticsTracker directly, and do nothing when it is null. Two static lookup tables,
 * filled once in the static initializer, turn account-type bit flags and login-type strings into
 * labels. Failed results add the app UUID, an optional login and, for some calls, a stack trace to
 * the event parameters.
 */
package com.yandex.auth.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.appanalytics.UserInfo;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.config.ClientConfig;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public final class AuthAnalytics {
    /**
     * Maps each single account-type bit (2, 4, 8, 16) to its label; describeAccountTypes looks up
     * only these four bits.
     */
    private static SparseArray<String> FLAG_NAMES = new SparseArray();
    /**
     * Maps login-type strings to labels; the methods taking a login type send nothing when the
     * string is not a key here.
     */
    private static Map<String, String> loginTypeNames = new HashMap();

    static {
        FLAG_NAMES.put(2, "Yandex");
        FLAG_NAMES.put(8, "Social");
        FLAG_NAMES.put(4, "Team");
        FLAG_NAMES.put(16, "Phone");
        loginTypeNames.put("login", "Yandex");
        loginTypeNames.put("social", "Social");
        loginTypeNames.put("team", "Team");
        loginTypeNames.put("phone", "Phone");
        loginTypeNames.put("external_mail", "ExternalService");
    }

    /**
     * Picks the AnalyticsReceiver overload by whether params is null, so callers can pass null for
     * an event with no attributes.
     */
    private static void sendEvent(String eventName, HashMap<String, String> params) {
        if (params != null) {
            AnalyticsReceiver.sendEvent(eventName, params);
        } else {
            AnalyticsReceiver.sendEvent(eventName);
        }
    }

    public static void trackEvent(String eventKey, Map<String, String> eventAttributes) {
        AppAnalyticsTracker appAnalyticsTracker = AuthHelper.analyticsTracker;
        if (appAnalyticsTracker != null) {
            // Every key reported here is prefixed, so "X" reaches the tracker as "AM_X"; callers
            // pass keys without the prefix.
            String prefixedKey = "AM_" + eventKey;
            if (eventAttributes != null) {
                appAnalyticsTracker.reportEvent(prefixedKey, eventAttributes);
            } else {
                appAnalyticsTracker.reportEvent(prefixedKey);
            }
        }
    }

    public static final void reportUserInfo(UserInfo userInfo) {
        AppAnalyticsTracker appAnalyticsTracker = AuthHelper.analyticsTracker;
        if (appAnalyticsTracker != null) {
            appAnalyticsTracker.setUserInfo(userInfo);
        }
    }

    public static final void reportUserInfoRemoved(UserInfo userInfo) {
        AppAnalyticsTracker appAnalyticsTracker = AuthHelper.analyticsTracker;
        if (appAnalyticsTracker != null) {
            appAnalyticsTracker.reportUserInfoEvent(userInfo);
        }
    }

    public static final void logAccountEvent(AccountEvent event) {
        AnalyticsReceiver.setUserInfo(event);
    }

    public static final void logAccountAction(YandexAccount yandexAccount, String accountAction) {
        // yandexAccount must be non-null; the event carries its uid, its account type and the
        // given action string.
        AnalyticsReceiver.trackUserInfo(new AccountEvent(yandexAccount.getUid(), yandexAccount.getAccountType(), accountAction));
    }

    /**
     * Example: ("Selected account", "Social") gives "Selected account: Social"; a null label is
     * formatted as the text "null".
     */
    private static String formatEventName(String prefix, String label) {
        return String.format("%s: %s", prefix, label);
    }

    /**
     * Joins the labels of the set bits with "+" in the fixed order 2, 8, 16, 4 rather than numeric
     * order, so 20 (16|4) gives "Phone+Team" and 24 (8|16) gives "Social+Phone". Other bits are
     * ignored, and a value with none of the four bits gives an empty string.
     */
    private static String describeAccountTypes(int accountType) {
        int i;
        StringBuilder stringBuilder = new StringBuilder();
        int[] flagOrder = new int[]{2, 8, 16, 4};
        // Suppresses the separator before the first matched label.
        boolean first = true;
        for (i = 0; i < 4; i++) {
            int flag = flagOrder[i];
            if ((flag & accountType) != 0) {
                if (!first) {
                    stringBuilder.append("+");
                }
                stringBuilder.append(FLAG_NAMES.get(flag));
                first = false;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Overload for results that have no extra detail parameters.
     */
    private static void logResult(String eventName, boolean success, String failureReason, String login) {
        logResult(eventName, success, failureReason, login, null);
    }

    /**
     * On success only "eventName: success" is sent, with detailParams as given (possibly null) and
     * without uuid or login. On failure a fresh map gets the uuid, then the login when non-null,
     * then detailParams, whose keys overwrite uuid or login if they repeat them. The reason goes
     * into the name, so "timeout" for api.am.getAuthToken gives "api.am.getAuthToken: error:
     * timeout".
     */
    private static void logResult(String eventName, boolean success, String failureReason, String login, HashMap<String, String> detailParams) {
        if (success) {
            sendEvent(formatEventName(eventName, "success"), detailParams);
            return;
        }
        String appUuid = Statistics.get().getAppUuid(false);
        HashMap params = new HashMap();
        params.put("uuid", appUuid);
        if (login != null) {
            params.put("login", login);
        }
        if (detailParams != null) {
            params.putAll(detailParams);
        }
        sendEvent(formatEventName(eventName, "error: " + failureReason), params);
    }

    /**
     * Sends nothing when clientConfig is null; otherwise the label is describeAccountTypes of its
     * account type, which can be empty.
     */
    public static void logAccountsList(ClientConfig clientConfig) {
        if (clientConfig != null) {
            sendEvent(formatEventName("Accounts list", describeAccountTypes(clientConfig.getAccountType())), null);
        }
    }

    /**
     * Unknown or null account types are dropped silently rather than logged.
     */
    public static void logSelectedAccount(String accountType) {
        if (loginTypeNames.containsKey(accountType)) {
            sendEvent(formatEventName("Selected account", loginTypeNames.get(accountType)), null);
        }
    }

    public static void logGetXtokenResult(boolean success, String error, String login) {
        logResult("api.server.getXtoken", success, error, login);
    }

    public static void logGetTokenByXtokenResult(boolean success, String error, String login) {
        logResult("api.server.getTokenByXtoken", success, error, login);
    }

    public static void logInvalidateOauthToken() {
        sendEvent("api.am.invalidateOauthToken", null);
    }

    /**
     * exception may be null, in which case no trace is attached; on success any trace map is still
     * sent as the event parameters.
     */
    public static void logRemoveAccountResult(boolean success, String error, String login, Throwable exception) {
        logResult("api.am.removeAccount", success, error, login, buildStackTraceMap(exception));
    }

    public static void logGetAuthTokenResult(boolean success, String errorMessage, String login) {
        logResult("api.am.getAuthToken", success, errorMessage, login);
    }

    public static void logAuthenticationEnd(String loginType) {
        if (loginTypeNames.containsKey(loginType)) {
            sendEvent(formatEventName("Authentication end", loginTypeNames.get(loginType)), null);
        }
    }

    public static void logRegistrationStart(ClientConfig clientConfig) {
        if (clientConfig != null) {
            sendEvent(formatEventName("Registration start", describeAccountTypes(clientConfig.getAccountType())), null);
        }
    }

    public static void logRegistrationEnd(String loginType) {
        if (loginTypeNames.containsKey(loginType)) {
            sendEvent(formatEventName("Registration end", loginTypeNames.get(loginType)), null);
        }
    }

    public static void logRestorePassword() {
        sendEvent("Restore password", null);
    }

    /**
     * The provider string goes into the name unchanged, so a null provider appears as "null".
     */
    public static void logSocialAuthentication(String socialProvider) {
        sendEvent(formatEventName("Social authentication", socialProvider), null);
    }

    /**
     * The info string is sent under the single key "a".
     */
    public static void logSystemAmInfo(String amInfo) {
        HashMap params = new HashMap();
        params.put("a", amInfo);
        sendEvent("System AM info", params);
    }

    /**
     * error must be non-null, since its display message becomes the label.
     */
    public static void logRegistrationError(ApiError error) {
        sendEvent(formatEventName("Error", error.getDisplayMessage()), null);
    }

    public static void logApiResponseError(ApiResponse response) {
        sendEvent(formatEventName("Error", response.getStatus().toString()), null);
    }

    /**
     * Every ErrorAnalytics report also ends here; errorDetails may be null.
     */
    public static void logInternalError(String errorMessage, HashMap<String, String> errorDetails) {
        sendEvent(formatEventName("Internal error", errorMessage), errorDetails);
    }

    /**
     * Unlike the other log methods this goes through trackEvent, so the key gets the "AM_" prefix
     * and nothing is sent when no tracker is set.
     */
    public static void logInternalException(@NonNull String eventKey, @NonNull Throwable throwable) {
        trackEvent(eventKey, buildStackTraceMap(throwable));
    }

    /**
     * Joins the frames one per line, with no trailing newline, into a single "trace" entry; only
     * the frames are kept, not the message or cause. Null input gives null, and an empty stack
     * gives an empty string.
     */
    @Nullable
    private static HashMap<String, String> buildStackTraceMap(@Nullable Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("\n");
            }
            stringBuilder.append(stackTraceElement.toString());
        }
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("trace", stringBuilder.toString());
        return hashMap;
    }
}
