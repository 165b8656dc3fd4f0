/*
 * Opens a URL in one of three ways, chosen by configuration and device. It uses the host package's
 * own handler when the config says it handles links itself, a browser when WebView is unavailable,
 * and otherwise the library's WebViewActivity. Every launched intent carries sender extras naming
 * the calling package.
 */
package com.yandex.auth.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebViewDatabase;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.WebViewActivity;

import java.util.List;

public class WebLinkOpener {
    static {
        CommonUtils.getClassTag(WebLinkOpener.class);
    }

    public static void openUrl(Context context, String url, AmConfig config) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));

        if (config.configData.mHandleLinksSelf) {
            intent.setPackage(config.getPackageName());
            intent.setAction(Intent.ACTION_VIEW);
        } else if (isWebViewMissing(context)) {
            // May return null when no activity can view the URL.
            intent = resolveBrowserIntent(context, intent);
        } else {
            intent.setComponent(new ComponentName(context, WebViewActivity.class));
        }

        if (intent != null) {
            Bundle extras = new Bundle();
            extras.putString("sender_package", context.getPackageName());
            extras.putString("sender_identity", "am");
            intent.putExtras(extras);
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            AuthHelper.showMessage((Activity) context, context.getString(R.string.error_no_browser));
        }
    }

    public static void openRememberPasswordUrl(Context context, AmConfig config) {
        String url = context.getString(R.string.login_remember_password_url);
        openUrl(context, url, config);
    }

    private static Intent resolveBrowserIntent(Context context, Intent intent) {
        intent.setAction(Intent.ACTION_VIEW);
        List<ResolveInfo> candidates = context.getPackageManager().queryIntentActivities(intent, 0);
        // Among the resolved activities, the first package whose name starts with
        // "com.yandex.browser" is pinned; an empty result gives null.
        if (candidates.size() > 0) {
            for (ResolveInfo info : candidates) {
                String pkgName = info.activityInfo.packageName;
                if (pkgName.startsWith("com.yandex.browser")) {
                    intent.setPackage(pkgName);
                    return intent;
                }
            }
            // no Yandex browser found, fall back to the default browser
            return intent;
        }
        return null;
    }

    public static boolean isWebViewMissing(final Context context) {
        try {
            // Any Throwable from WebViewDatabase.getInstance, or a null result, counts as WebView
            // missing.
            if (WebViewDatabase.getInstance(context) != null) {
                return false;
            }
        } catch (Throwable e) {
            return true;
        }
        return true;
    }
}
