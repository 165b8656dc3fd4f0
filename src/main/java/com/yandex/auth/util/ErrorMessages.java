/*
 * Maps server error description strings to numeric codes and to string resources, filling both
 * tables once in a static block. getErrorCode falls back to the code stored for "unknown", and
 * getErrorMessage resolves the chosen resource through AppContext.
 */
package com.yandex.auth.util;

import com.yandex.auth.R;
import com.yandex.auth.external.requests.ExternalAuthResponse;

import java.util.HashMap;
import java.util.Map;

public final class ErrorMessages {
	private static Map<String, Integer> errorCodes = new HashMap<String, Integer>();
	private static Map<String, Integer> errorMessages = new HashMap<String, Integer>();

	static {
		errorCodes.put("ok", 0);
		errorCodes.put("network", 3);
		errorCodes.put("ssl_pinning", 101);
		errorCodes.put("server", 102);
		errorCodes.put("parse", 100);
		errorCodes.put("unknown", 103);
		errorCodes.put("client not found", 200);
		errorCodes.put("wrong client secret", 201);
		errorCodes.put("blocked client", 202);
		errorCodes.put("unauthorized client", 203);
		errorCodes.put("invalid scope", 204);
		errorCodes.put("invalid credentials", 300);
		errorCodes.put("captcha required", 301);
		errorCodes.put("wrong captcha", 302);
		errorCodes.put("too many login failures", 303);
		errorCodes.put("expired password", 304);
		errorCodes.put("password change required", 305);
		errorCodes.put("expired token", 400);
		errorCodes.put("no identifiers", 401);
		errorCodes.put("subscription not allowed", 500);
		errorCodes.put("requires account with login", 501);
		errorCodes.put("requires account with password", 502);
		errorCodes.put("staff login occupied", 503);
		errorCodes.put("staff login invalid", 504);
		errorCodes.put("blackbox failed", 505);

		// login errors
		errorMessages.put("parse", R.string.reg_error_parse);
		// The "server" description reuses the parse error text.
		errorMessages.put("server", R.string.reg_error_parse);
		errorMessages.put("network", R.string.login_network_error);
		errorMessages.put("ssl_pinning", R.string.login_ssl_error);
		errorMessages.put("invalid credentials", R.string.login_incorrect_password);
		errorMessages.put("client not found", R.string.auth_error_invalid_client);
		errorMessages.put("too many login failures", R.string.auth_error_too_many_login_failures);
		errorMessages.put("expired password", R.string.auth_error_expired_password);
		errorMessages.put("password change required", R.string.auth_error_password_change_required);
		// Added last, so any key it shares with the entries above replaces their resource.
		errorMessages.putAll(ExternalAuthResponse.getErrorMessages());
	}

	public static int getErrorCode(String errorDescription) {
		// Any string absent from the table, including null, gives 103; "captcha required" gives
		// 301.
		return errorCodes.containsKey(errorDescription) ? errorCodes.get(errorDescription) : errorCodes.get("unknown");
	}

	public static String getErrorMessage(String code) {
		// A code such as "network" maps to login_network_error; a code absent from the table maps
		// to reg_error_unknown.
		int messageId = errorMessages.containsKey(code) ? errorMessages.get(code) : R.string.reg_error_unknown;
		return AppContext.get().getString(messageId);
	}
}
