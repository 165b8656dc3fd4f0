/*
 * Shows a URL in an embedded WebView and reacts when a page load starts at a URL matching one of
 * the regexes carried by the launching Intent. The static factories put the URL, an optional POST
 * body, success, failure and exit regexes and a request type into extras. loadIntentUrl turns
 * these into the shared patterns list and builds the WebView, whose client checks each started URL
 * against that list in order and hands the first match to its callback. A configuration change
 * detaches the WebView, re-inflates the layout and reruns loadIntentUrl, which reattaches the same
 * WebView without reloading.
 */
package com.yandex.auth;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.yandex.auth.accounts.ApiUrls;
import com.yandex.auth.base.AmActivity;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.PatternHandler;
import com.yandex.auth.util.PatternCallback;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class WebViewActivity extends AmActivity {

    static final String TAG = CommonUtils.getClassTag(WebViewActivity.class);

    /**
     * Stays UNKNOWN unless the extras carry "request_code".
     */
    RequestType requestType = RequestType.UNKNOWN;

    /**
     * Ordered list shared with PatternWebViewClient, which scans it on every page start; the first
     * matching handler wins.
     */
    protected List<PatternHandler> patterns = new LinkedList<>();

    private WebView webView;

    private FrameLayout placeholderView;

    private PatternCallback successCallback = new SuccessListener(this);
    /**
     * Failure and exit patterns share this one callback, so they lead to the same handling.
     */
    private PatternCallback failureCallback = new FinishListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentUrl();
    }

    /**
     * Runs from onCreate and again after every configuration change, so each step must tolerate
     * being repeated.
     */
    private void loadIntentUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getDataString();
            WebViewClient webViewClient = null;
            byte[] postData = null;
            Bundle extras = intent.getExtras();
            // Extras are read only when the Intent has no data URI; that URI path gets a plain
            // WebViewClient and no regexes from the extras.
            if (url == null && extras != null) {
                url = extras.getString("url");
                postData = extras.getByteArray("post_data");

                // Cleared so a rerun after a configuration change does not append a second copy of
                // each handler.
                patterns.clear();
                // Success is added first, so a URL matching both the success and exit regexes goes
                // to the success callback.
                addPatternFromExtras(extras, "success_pattern", successCallback);
                addPatternFromExtras(extras, "failure_pattern", failureCallback);
                addPatternFromExtras(extras, "exit_pattern", failureCallback);

                if (extras.containsKey("request_code")) {
                    requestType = (RequestType) extras.getSerializable("request_code");
                }
                webViewClient = new PatternWebViewClient(this);
            }

            // Without explicit patterns every loaded page counts as success.
            if (patterns.size() == 0) {
                addPattern(".*", successCallback);
            }

            if (url != null) {
                // A plain WebViewClient never reads patterns, so for a data URI no callback fires.
                if (webViewClient == null) {
                    webViewClient = new WebViewClient();
                }

                placeholderView = (FrameLayout) findViewById(R.id.webviewPlaceholder);
                // The WebView is built and loaded only once; later runs only reattach it, keeping
                // the current page.
                if (webView == null) {
                    webView = new WebView(this);

                    webView.setWebViewClient(webViewClient);
                    WebSettings webViewSettings = webView.getSettings();
                    webViewSettings.setJavaScriptEnabled(true);
                    webViewSettings.setAllowFileAccess(false);
                    if (CommonUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                        webViewSettings.setAllowContentAccess(false);
                    }

                    if (CommonUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        CookieManager codkieManager = CookieManager.getInstance();
                        codkieManager.setAcceptThirdPartyCookies(webView, true);
                    }

                    // With a body the first request is a POST, otherwise a GET.
                    if (postData == null) {
                        webView.loadUrl(url);
                    } else {
                        webView.postUrl(url, postData);
                    }

                    // Before Honeycomb a CookieSyncManager has to exist before CookieManager is
                    // used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        CookieSyncManager.createInstance(this);
                    }
                    CookieManager.getInstance().removeAllCookie();
                }
                // Attached on every run, which is why onConfigurationChanged removes it from the
                // old placeholder first; a view that still has a parent cannot be added again.
                placeholderView.addView(webView);
            }
        }
    }

    private void addPatternFromExtras(Bundle extras, String key, PatternCallback callback) {
        String pattern = extras.getString(key);
        if (pattern != null) {
            addPattern(pattern, callback);
        }
    }

    private void addPattern(String regex, PatternCallback callback) {
        // An invalid regex in the extras makes compile throw PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex);
        patterns.add(new PatternHandler(pattern, callback));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.am_webview;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (webView != null) {
            placeholderView.removeView(webView);
        }
        super.onConfigurationChanged(newConfig);
        // Inflates a fresh placeholder, which loadIntentUrl then looks up again.
        setContentView(R.layout.am_webview);
        loadIntentUrl();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    public enum RequestType {
        FETCH_COOKIE,
        CONFIRM_LOGIN,
        UNKNOWN,
        SOCIAL_BIND,
        EXTERNAL_AUTHENTICATION;
    }

    private final static class PatternWebViewClient extends WebViewClient {

        private WebViewActivity activity;

        private PatternWebViewClient(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each URL itself, so every navigation reaches
            // onPageStarted.
            return false;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // matches() needs the whole URL to match, which is why the built patterns end in ".*";
            // for example retpath + "?status=ok&x=1" matches retpath + ".*status=ok.*".
            for (PatternHandler patternHandler : activity.patterns) {
                if (patternHandler.pattern.matcher(url).matches()) {
                    patternHandler.callback.onMatch(url);
                    break;
                }
            }
        }

    }

    public static Intent createFetchCookieIntent(Context context, String actionUrl) {
        return buildBaseIntent(context, actionUrl, RequestType.FETCH_COOKIE);
    }

    public static Intent createSocialBindIntent(Context context, String actionUrl) {
        return buildBaseIntent(context, actionUrl, RequestType.SOCIAL_BIND);
    }

    public static Intent createExternalAuthIntent(Context context, String url) {
        return buildBaseIntent(context, url, RequestType.EXTERNAL_AUTHENTICATION);
    }

    public static Intent createConfirmLoginNoBroker2Intent(Context context, String url, byte[] postData) {
        // The exit regex matches any URL that does not contain "broker2/", so the first such page
        // triggers the failure callback unless the success regex matched it first.
        return buildIntent(context, url, postData, RequestType.CONFIRM_LOGIN, "^((?!broker2/).)*$");
    }

    public static Intent createConfirmLoginNoAuthIntent(Context context, String url, byte[] postData) {
        // Same as above, but the exit fires on the first URL without "/auth".
        return buildIntent(context, url, postData, RequestType.CONFIRM_LOGIN, "^((?!/auth).)*$");
    }

    private static Intent buildIntent(Context context, String url, byte[] postData, RequestType type, String exitPattern) {
        Intent intent = buildBaseIntent(context, url, type);
        intent.putExtra("post_data", postData);
        intent.putExtra("exit_pattern", exitPattern);
        return intent;
    }

    private static Intent buildBaseIntent(Context context, String url, RequestType type) {
        // The retpath URL is inserted into the regex as is, so any regex characters in it, such as
        // dots, act as regex syntax.
        String successPattern = ApiUrls.url(context, R.string.social_retpath) + ".*status=ok.*";
        String failurePattern = ApiUrls.url(context, R.string.social_retpath) + ".*status=[^(?:ok)].*";

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("success_pattern", successPattern);
        intent.putExtra("failure_pattern", failurePattern);
        intent.putExtra("request_code", type);
        return intent;
    }

}
