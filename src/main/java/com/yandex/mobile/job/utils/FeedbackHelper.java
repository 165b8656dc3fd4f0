/*
 * Opens a feedback channel with device diagnostics attached. createFeedbackChooser collects a
 * diagnostics map and tries an email intent that carries the map in its body, falling back to a
 * browser intent that carries it as query parameters. Whichever intent has a handling activity is
 * wrapped in a chooser, and null is returned when neither does. sendFeedback starts that chooser
 * or, on null, logs the failure and shows a short toast.
 */
package com.yandex.mobile.job.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.yandex.mobile.job.R;

import java.util.HashMap;
import java.util.Map;

public final class FeedbackHelper {

    /**
     * Static-only utility; even reflective instantiation fails with an AssertionError.
     */
    private FeedbackHelper() {
        throw new AssertionError("No instances.");
    }

    public static void sendFeedback(final Activity activity) {

        final Intent selectorIntent = createFeedbackIntent(activity);
        // Null means that no app can handle either the email intent or the browser intent.
        if (selectorIntent == null) {
            final String warning = "Невозможно отправить отзыв 😓";
            L.logException("JobListFragment", new RuntimeException("Can't send feedback"));
            Toast.makeText(activity, warning, Toast.LENGTH_SHORT).show();
        } else {
            activity.startActivity(selectorIntent);
        }
    }

    @Nullable
    public static Intent createFeedbackIntent(final Context context) {
        return createFeedbackChooser(context,
                context.getString(R.string.feedback_sender_name),
                "feedback@help.example",
                context.getString(R.string.feedback_subject),
                context.getString(R.string.feedback_body),
                "https://feedback.example/app/");
    }

    @Nullable
    public static Intent createFeedbackChooser(final Context context, final CharSequence chooserTitle, final String email,
                                               final String subject, final String body, final String url) {
        final PackageManager pm = context.getPackageManager();
        // The same map feeds both intents; the browser path adds a sentFrom entry only after the
        // email intent is built, so only the browser URI carries it.
        final Map<String, String> meta = collectDiagnostics(context);

        Intent intent = createEmailIntent(email, subject, body, meta);
        // If no activity handles the email intent, the browser intent is tried instead.
        if (!hasHandler(pm, intent)) {
            intent = createBrowserIntent(url, meta);
            if (!hasHandler(pm, intent)) {
                return null;
            }
        }
        return Intent.createChooser(intent, chooserTitle);
    }

    private static Intent createEmailIntent(final String email, final String subject, final String body,
                                            final Map<String, String> meta) {
        final String composedBody = buildBody(body, meta);
        final Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:feedback@help.example"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The email argument goes into EXTRA_EMAIL as a one-element recipient list.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, composedBody);
        return intent;
    }

    private static String buildBody(final String body, final Map<String, String> meta) {
        // Layout: the body, a "----" line, one "key: value" line per entry, then another "----"
        // line. For example, body "Hi" with model X gives "Hi\n----\nmodel: X\n----\n". Entry
        // order follows the HashMap and is not fixed.
        final StringBuilder composedBody = new StringBuilder(body).append('\n').append("----\n");
        for (Map.Entry<String, String> entry : meta.entrySet()) {
            composedBody.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        composedBody.append("----\n");
        return composedBody.toString();
    }

    private static Intent createBrowserIntent(final String url, final Map<String, String> meta) {
        meta.put("sentFrom", "browser");
        final Intent intent = new Intent(Intent.ACTION_VIEW, buildBrowserUri(url, meta));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private static Uri buildBrowserUri(final String url, final Map<String, String> meta) {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : meta.entrySet()) {
            // Each entry becomes a query parameter, which Uri.Builder encodes.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private static Map<String, String> collectDiagnostics(final Context context) {
        final Map<String, String> meta = new HashMap<>();
        final UserSession_ userSession = UserSession_.getInstance_(context);
        // The account-based email entry is added only when the session has valid credentials.
        if (userSession.hasValidCredentials()) {
            meta.put("email", userSession.getAccountName() + "@mail.example");
        }
        putIfNotEmpty(meta, "metricaUuid", AppHelper.getUuid());
        putIfNotEmpty(meta, "versionName", getVersionName());
        putIfNotEmpty(meta, "buildNumber", getBuildNumber());
        putIfNotEmpty(meta, "platformVersion", Build.VERSION.RELEASE);
        putIfNotEmpty(meta, "platformSdk", String.valueOf(Build.VERSION.SDK_INT));
        putIfNotEmpty(meta, "model", Build.MODEL);
        putIfNotEmpty(meta, "device", Build.DEVICE);
        putIfNotEmpty(meta, "manufacturer", Build.MANUFACTURER);
        return meta;
    }

    private static void putIfNotEmpty(final Map<String, String> meta, final String key, String value) {
        // Null or empty values are skipped, so missing build fields leave no blank keys.
        if (!TextUtils.isEmpty(value)) {
            meta.put(key, value);
        }
    }

    private static String getBuildNumber() {
        return String.valueOf(376);
    }

    private static String getVersionName() {
        return "1.11";
    }

    private static boolean hasHandler(final PackageManager pm, final Intent intent) {
        // True when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
        return !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
