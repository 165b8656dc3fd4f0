/*
 * Runs one social or external login and reports its outcome to Callbacks. start chooses a path by
 * mode. Either a screen is launched through Host with request code 1, 4, 5 or 6, or, for modes
 * other than 2 and 3 when a registered handler accepts the target package, the registry
 * authenticates with FlowAuthListener. Results come back through onActivityResult and the Volley
 * listeners, which send requests or open more screens and end in notifyLogin or notifyError. mode,
 * token and targetPackage are set by start and read by those helpers, so start must run first.
 */
package com.yandex.auth.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.support.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.SocialAuthentication;
import com.yandex.auth.WebViewActivity;
import com.yandex.auth.authenticator.request.CaptchaResponse;
import com.yandex.auth.authenticator.request.SessionAuthRequest;
import com.yandex.auth.external.requests.ExternalAuthRequest;
import com.yandex.auth.external.requests.ExternalAuthResponse;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.auth.accounts.ApiUrls;
import com.yandex.auth.accounts.DecodingUrlQuerySanitizer;
import com.yandex.auth.accounts.RegistratorUrlBuilder;
import com.yandex.auth.accounts.SocialResponseListener;
import com.yandex.auth.accounts.UserAgentProvider;

import java.net.HttpURLConnection;
import java.util.Map;

public class SocialAuthFlow {
    static final String TAG = AuthHelper.buildLogTag(SocialAuthFlow.class);

    final AmConfig config;

    /**
     * 0 opens the social start page, 1 the bind page carrying the account token, 2 the external
     * auth page, and 3 the account manager's external-service screen. notifyLogin and
     * FlowAuthListener read it again later.
     */
    int mode;
    /**
     * flags is used only for the mode 3 intent. scope and extraParams only build the mode 2 URL.
     */
    public int flags;
    String token;
    public Map<String, String> extraParams;
    public String scope;
    String targetPackage;
    Host host;

    private Callbacks callbacks;

    /**
     * Handed to SocialAuthRegistry so a token returned by the provider resumes this flow.
     */
    private SocialAuthentication.AuthenticationListener authListener = new FlowAuthListener(this);

    public SocialAuthFlow(Host host, AmConfig config, Callbacks callbacks) {
        this.config = config;
        this.host = host;
        this.callbacks = callbacks;
    }

    public final void start(String targetPackage, String token, int mode) {
        this.token = token;
        this.mode = mode;
        this.targetPackage = targetPackage;

        int requestCode = 0;

        Intent intent = null;

        if (callbacks != null) {
            callbacks.onStarted();
        }

        // Modes 2 and 3 always use their own screens. Other modes take the registry path only when
        // the handler registered under this app's package says it can authenticate targetPackage;
        // otherwise they use the web screens below.
        if (mode == 3 || mode == 2 || !SocialAuthRegistry.canAuthenticateRemote(config.getPackageName(), targetPackage)) {

            if (mode == 0) {
                final ApiUrls apiUrls = ApiUrls.forSocial(targetPackage, config.getAffinity());
                String url = apiUrls.buildUri("start").toString();
                // Its OK result (code 1) carries session_id and host, which onActivityResult uses
                // to request a token.
                intent = WebViewActivity.createFetchCookieIntent(host.getContext(), url);
                requestCode = 1;

            } else if (mode == 1) {
                final ApiUrls apiUrls = ApiUrls.forAccount(targetPackage, config.getAffinity());
                String url = apiUrls.buildUri("start")
                        .appendQueryParameter("require_auth", "1")
                        .appendQueryParameter("yandex_token", token).build().toString();
                // Its OK result (code 4) is reported as onRetry.
                intent = WebViewActivity.createSocialBindIntent(host.getContext(), url);
                requestCode = 4;

            } else if (mode == 2) {
                final ApiUrls apiUrls = ApiUrls.forAccount(targetPackage, config.getAffinity());
                // Each extraParams entry becomes one more query parameter after scopes.
                Uri.Builder builder = apiUrls.buildUri("start")
                        .appendQueryParameter("scopes", scope);
                if (extraParams != null) {
                    for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                String url = builder.build().toString();
                intent = WebViewActivity.createExternalAuthIntent(host.getContext(), url);
                requestCode = 5;

            } else if (mode == 3) {
                AccountManagerApi accountManagerFactory = AccountManagerFactory.createManager(host.getContext(), config);
                intent = accountManagerFactory.buildExternalServiceIntent(config, flags);
                requestCode = 6;
            }
            host.startActivityForResult(intent, requestCode);

        } else {
            // No screen is opened here; the outcome arrives through authListener.
            SocialAuthRegistry.authenticateRemote(config.getPackageName(), targetPackage, authListener);
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes other than OK and CANCELED are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String sessionId = data.getStringExtra("session_id");
                String authDomain = data.getStringExtra("host");

                final AmConfig config = this.config;

                String socialTokenUrl = new RegistratorUrlBuilder(config).buildUrl("social_token");
                socialTokenUrl = socialTokenUrl.substring(0, socialTokenUrl.length() - 1);
                AuthResponseListener listener = new AuthResponseListener(this);
                AuthErrorListener errorListener = new AuthErrorListener(this);
                // A successful response goes to AuthResponseListener as a login; a failure goes to
                // AuthErrorListener as an error.
                SessionAuthRequest request = new SessionAuthRequest(socialTokenUrl,
                        config,
                        sessionId,
                        authDomain,
                        listener,
                        errorListener);
                UserAgentProvider.getRequestQueue().add(request);

            } else if (requestCode == 3) {
                // ret_path is a URL whose query carries x_token and uid, which handleRedirect
                // reads.
                final String redirectUrl = data.getStringExtra("ret_path");
                handleRedirect(redirectUrl);

            } else if (requestCode == 4) {
                if (callbacks != null) {
                    callbacks.onRetry();
                }

            } else if (requestCode == 5) {
                //oauth

                String retPath = data.getStringExtra("ret_path");
                UrlQuerySanitizer querySanitizer = new DecodingUrlQuerySanitizer();
                querySanitizer.parseUrl(retPath);
                // A return path with no task_id value is reported as an error.
                String taskId = querySanitizer.getValue("task_id");
                if (taskId == null) {
                    notifyError(null, null);
                    return;
                }
                taskId = taskId.trim();
                // The OAuth response is handled by SocialResponseListener, which keeps this flow.
                ExternalAuthRequest request = ExternalAuthRequest.createOAuthRequest(
                        config,
                        taskId,
                        new SocialResponseListener<ExternalAuthResponse>(this));

                UserAgentProvider.getRequestQueue().add(request);

            } else if (requestCode == 6) {
                // Mode 3 results are passed back to the host unprocessed.
                host.handleResult(data);
            }
        }  else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancellation is reported the same way for every request code.
            if (callbacks != null) {
                callbacks.onCancelled();
            }
        }
    }

    void notifyLogin(String login, AuthToken token, String provider) {
        String type;

        if (mode == 2) {
            type = "external_mail";
        } else if (provider == null) {
            type = "login";
        } else {
            type = "social";
            login = String.format("%s@%s.com", login, provider);
        }

        if (callbacks != null) {
            callbacks.onLoginResult(token, login, type);
        }
    }

    void notifyError(@Nullable String message, @Nullable VolleyError volleyError) {
        if (callbacks != null) {
            callbacks.onError(message, volleyError);
        }
    }

    /**
     * Reads x_token and uid from the URL's query and wraps them in an AuthToken. It then starts
     * UserInfoTask, which reports the login or an error. Example: a query of x_token=T&uid=42
     * yields token T and uid 42.
     */
    private void handleRedirect(String redirectUrl) {
        final UrlQuerySanitizer querySanitizer = new DecodingUrlQuerySanitizer();
        querySanitizer.parseUrl(redirectUrl);

        String tokenValue = querySanitizer.getValue("x_token");
        String uid = querySanitizer.getValue("uid");
        AuthToken accountInfo = new AuthToken(tokenValue, 0, null, uid);

        UserInfoTask task = new UserInfoTask(this, config, tokenValue, accountInfo, uid);
        task.execute();
    }

    /**
     * A captcha response ends the flow as an error whose message is the response status.
     */
    public static void completeFromRequest(SocialAuthFlow flow, CaptchaResponse response) {
        String message = response.status;
        flow.notifyError(message, null);
    }

    /**
     * External results always pass a null provider, so the type is login unless mode is 2.
     */
    public static void completeFromExternal(SocialAuthFlow flow, ExternalAuthResponse response) {
        flow.notifyLogin(response.email, response.toAuthToken(), null);
    }

    /**
     * A 303 See Other with a Location header is treated as a redirect and parsed like a code 3
     * ret_path. Any other failure, including a null error, is reported as is.
     */
    public static void handleVolleyError(SocialAuthFlow flow, VolleyError volleyError) {
        boolean redirectHandled = false;
        if (volleyError != null) {
            NetworkResponse response = volleyError.networkResponse;
            if (response != null && response.statusCode == HttpURLConnection.HTTP_SEE_OTHER) {
                if (response.headers.containsKey("Location")) {
                    flow.handleRedirect(response.headers.get("Location"));
                    redirectHandled = true;
                }
            }
        }

        if (!redirectHandled) {
            flow.notifyError((String) null, volleyError);
        }
    }
}
