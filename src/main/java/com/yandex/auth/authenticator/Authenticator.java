/*
 * Plugs the library into Android's account system. Adding an account hands back an intent for
 * AuthenticatorActivity. Token requests are checked and passed to OauthLoginHelper together with a
 * config read from the caller's bundle. Token labels are fetched as localized scope lists from the
 * token type's host. The account type string is static and can gain a debug suffix, and accounts
 * of the older type use the config's own client id and secret instead of host-derived values.
 * Editing, confirming and updating credentials are not supported.
 */
package com.yandex.auth.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.login.HostTypeInfo;
import com.yandex.auth.authenticator.oauth.OauthLoginHelper;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Authenticator extends AbstractAccountAuthenticator {

    /**
     * Shared by all instances and read through getCurrentAccountTypeInSystem.
     */
    private static String accountType;
    private final Context context;

    static {
        CommonUtils.getClassTag(Authenticator.class);
        accountType = "com.yandex.passport";
    }

    public static String getOldAccountTypeInSystem() {
        return "com.yandex";
    }

    public static String getCurrentAccountTypeInSystem() {
        return accountType;
    }

    /**
     * Each call with true appends another suffix, so two such calls give
     * "com.yandex.passport.debug.debug". False leaves the type as is, so set it once, before the
     * type is read.
     */
    public static void setDebugMode(boolean debug) {
        accountType += debug ? ".debug" : "";
    }

    public Authenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(
            AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType,
            String tokenType, String[] features, Bundle options) {
        // Adds nothing here: the returned intent carries the caller's response to
        // AuthenticatorActivity, which does the sign-in. The type, features and options are
        // ignored.
        Context context = this.context;
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        new StringBuilder("Finish addAccount() and return bundle: ").append(bundle);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(
            AccountAuthenticatorResponse response, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }


    @Override
    public Bundle getAuthToken(
            AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options) {
        // Requests driven by the system always run with background set to true.
        return getAuthTokenInternal(response, account, authTokenType, options, true);
    }

    public static Bundle getAuthTokenInternal(
            AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle bundle, boolean background) {
        // Must come before configFromBundle, so that the config is read from the bundle after
        // authTokenType has been applied to it. The bundle must be non-null.
        ConfigBuilder.putOldClientIdToBundle(authTokenType, bundle);
        AmConfig amConfig = ConfigBuilder.configFromBundle(bundle);
        ResultReceiver identifiersReceiver = bundle.containsKey("identifiers_receiver") ?
                (ResultReceiver) bundle.getParcelable("identifiers_receiver")
                : null;
        // A null or empty authTokenType yields error code 8 instead of a login. The receiver is
        // passed on only when the caller supplied one.
        return !TextUtils.isEmpty(authTokenType) ?
                OauthLoginHelper.loginAccount(amConfig, account.name, response, identifiersReceiver, background)
                : AuthHelper.createErrorBundle(
                8, "empty authTokenType for account " + account);
    }


    /**
     * Old-type accounts ("com.yandex") use the configured client id; all others use the
     * HostTypeInfo built from the config.
     */
    public static String getClientIdForAccount(Account account, AmConfig amConfig) {
        return account.type.equals(getOldAccountTypeInSystem()) ?
                amConfig.getClientId() : new HostTypeInfo(amConfig).toString();
    }

    public static Bundle getAccountBundle(Account account, AmConfig amConfig) {
        return account.type.equals(getOldAccountTypeInSystem())
                ? ConfigBuilder.getBundleWithOldAuthToken(amConfig.getClientSecret())
                : ConfigBuilder.toBundle(amConfig);
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        InputStream inputStream = null;
        try {
            String lang = Locale.getDefault().getLanguage();
            HostTypeInfo hostInfo = new HostTypeInfo(authTokenType);

            if (hostInfo.host != null) {
                URL authUrl = new URL("https://" + hostInfo.host + "/client/" + authTokenType + "?format=json" + "&locale=" + lang);
                new StringBuilder("getAuthTokenLabel called for uri ").append(authUrl);
                inputStream = authUrl.openStream();
                return joinScopes(new JSONObject(IoUtils.readStreamToString(inputStream)).getJSONArray("localized_scope"));
            } else {
                // No host is known for the type, so fall back to the generic label resource.
                lang = context.getString(R.string.auth_token_label);
                return lang;
            }
        } catch (IOException tokenLabel) {
            // Network and parse failures both give the same error text instead of throwing.
            return context.getString(R.string.error_load_scope_description);
        } catch (JSONException tokenLabel) {
            return context.getString(R.string.error_load_scope_description);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Joins entries with a blank line between them: ["a","b"] gives "a\n\nb", one entry comes back
     * unchanged and an empty array gives an empty string.
     */
    private static String joinScopes(JSONArray jSONArray) throws JSONException {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        int length = jSONArray.length();
        while (i < length) {
            stringBuilder.append(jSONArray.getString(i));
            if (i < length - 1) {
                stringBuilder.append("\n\n");
            }
            i++;
        }
        return stringBuilder.toString();
    }

    @Override
    public Bundle updateCredentials(
            AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle bundle = new Bundle();
        // No feature is ever reported as present, whatever is asked.
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return bundle;
    }
}
