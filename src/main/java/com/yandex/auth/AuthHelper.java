/*
 * Static toolbox for the account manager. It holds process-wide analytics and identifier state,
 * builds AccountManager-style result bundles, and wraps small UI and preference chores for the
 * library's screens. Other classes write the static fields, such as ConfigBuilder's setters, so
 * readers see whatever was written last. fetchClientIdentifiers is the only blocking call: it
 * registers a request with StartupIdentifierReceiver and waits on it. The registration form lives
 * in one private preferences file shared by clearRegistrationForm and onRegistrationStart.
 */
package com.yandex.auth;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.analytics.ClientIdentifiers;
import com.yandex.auth.analytics.PendingIdentifierRequest;
import com.yandex.auth.analytics.StartupIdentifierReceiver;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.ScopedAuthResult;
import com.yandex.auth.data.ExtraDataValue;
import com.yandex.auth.data.impl.TimestampedValue;
import com.yandex.auth.sync.database.AccountsUris;
import com.yandex.auth.ui.providers.ThemeProvider;
import com.yandex.auth.ui.providers.impl.DarkThemeProvider;
import com.yandex.auth.ui.providers.impl.LightThemeProvider;
import com.yandex.auth.ui.providers.impl.MusicThemeProvider;
import com.yandex.auth.ui.providers.impl.MusicUaThemeProvider;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.NoUnderlineUrlSpan;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeoutException;

/**
 * Shared state and helpers of the account manager: the host's tracker and identifier provider,
 * the analytics receiver of the screen being shown, result bundles and small UI helpers.
 */
public final class AuthHelper {
    /**
     * Set by ConfigBuilder.setAnalyticsTracker or at start-up.
     */
    public static AppAnalyticsTracker analyticsTracker;
    /**
     * Written by ConfigBuilder.setIdentifierProvider and null until then.
     */
    public static StartupClientIdentifierProvider clientIdentifierProvider;
    /**
     * The analytics receiver that came with the intent of the screen being shown.
     */
    public static ResultReceiver resultReceiver;

    /**
     * Held weakly so a finished activity can still be collected; it starts empty, so getActivity
     * returns null until setActivity runs.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private AuthHelper() {
    }

    /**
     * The class's simple name, cut to the 23 characters a log tag may have.
     */
    public static String buildLogTag(Class<?> cls) {
        String name = cls.getSimpleName();
        // A 30-character name keeps its first 23 characters; shorter names pass unchanged.
        return name.length() > 23 ? name.substring(0, 23) : name;
    }

    /**
     * Either throws an IllegalStateException wrapping cause, or only logs a warning and returns;
     * cause may be null either way.
     */
    public static void logOrThrow(String tag, String message, boolean throwIt, Throwable cause) {
        if (throwIt) {
            throw new IllegalStateException(message, cause);
        }
        Log.w(tag, message, cause);
    }

    /**
     * The activity on screen that analytics resume and pause reports refer to.
     */
    public static void setActivity(Activity current) {
        activity = new WeakReference<>(current);
    }

    public static Activity getActivity() {
        return activity.get();
    }

    /**
     * The helper of a library screen shown outside its activities (the payment dialog), which
     * then calls setActivity on it.
     */
    public static AuthHelper create(Activity activity, AmConfig config) {
        return new AuthHelper();
    }

    /**
     * Shows the dialog unless one with the tag is already there.
     */
    public static void showDialogOnce(FragmentManager fragmentManager, DialogFragment dialog, String tag) {
        // Checks the tag first, so repeated calls, for instance after the fragment manager has
        // restored the dialog, don't stack a second copy.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            dialog.show(fragmentManager, tag);
        }
    }

    /**
     * Uses the AccountManager error keys, so the bundle can be returned as an authenticator error
     * result.
     */
    public static Bundle createErrorBundle(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(AccountManager.KEY_ERROR_CODE, code);
        bundle.putString(AccountManager.KEY_ERROR_MESSAGE, message);
        return bundle;
    }

    public static Bundle createAuthTokenBundle(String accountName, String accountType, String token) {
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
        return bundle;
    }

    /**
     * A successful result gives KEY_BOOLEAN_RESULT true with its token and, for a scoped result,
     * the login as account name; a failed one an error bundle whose message is the status:
     * "network" as a network error, "invalid credentials" and "expired token" as bad
     * authentication, anything else as a remote error.
     */
    public static Bundle createAccountBundle(AuthResult result) {
        if (result.isOk()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
            // Only a ScopedAuthResult carries a login; any other result gets neither an account
            // name nor a type.
            String name = result instanceof ScopedAuthResult ? ((ScopedAuthResult) result).scope : null;
            if (name != null) {
                bundle.putString(AccountManager.KEY_ACCOUNT_NAME, name);
                // The account type comes from the system's current type, not from the result.
                bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, Authenticator.getCurrentAccountTypeInSystem());
            }
            if (result.user != null) {
                bundle.putString(AccountManager.KEY_AUTHTOKEN, result.user.token);
            }
            return bundle;
        }
        // "expired token" gives ERROR_CODE_BAD_AUTHENTICATION with the message "expired token". A
        // null status falls through to the remote exception code.
        String status = result.status;
        int code;
        if ("network".equals(status)) {
            code = AccountManager.ERROR_CODE_NETWORK_ERROR;
        } else if ("invalid credentials".equals(status) || "expired token".equals(status)) {
            code = AccountManager.ERROR_CODE_BAD_AUTHENTICATION;
        } else {
            code = AccountManager.ERROR_CODE_REMOTE_EXCEPTION;
        }
        return createErrorBundle(code, status);
    }

    public static ThemeProvider createThemeProvider(Context context, AmConfig config) {
        // A null config means the default theme, which, like any theme not listed, gets the light
        // provider.
        AmTypes$Theme theme = config != null ? config.getTheme() : AmTypes$Theme.DEFAULT;
        switch (theme) {
            case DARK:
                return new DarkThemeProvider(context);
            case MUSIC:
                return new MusicThemeProvider(context);
            case MUSIC_UA:
                return new MusicUaThemeProvider(context);
            default:
                return new LightThemeProvider(context);
        }
    }

    /**
     * The account URI of this app's account provider.
     */
    public static Uri getAccountUri() {
        return AccountUtils.buildAccountUri(AccountsUris.getAuthority());
    }

    public static ExtraDataValue createAccountRecord(long timeSeconds, String value) {
        return new TimestampedValue(timeSeconds, value);
    }

    public static boolean isClassPresent(String className) {
        try {
            // When the class is found, forName also initialises it. Only ClassNotFoundException is
            // caught, so linkage errors still propagate.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks the identifier provider behind receiver (a copy of StartupIdentifierReceiver) for the
     * uuid and device id, blocking up to 30 s. Throws when none come.
     */
    public static ClientIdentifiers fetchClientIdentifiers(ResultReceiver receiver) throws Exception {
        StartupIdentifierReceiver local = StartupIdentifierReceiver.getInstance();
        PendingIdentifierRequest request = new PendingIdentifierRequest();
        // The waiter is added before the request goes out, so even a fast reply finds it. The list
        // holds it weakly, and the local variable keeps it alive while this method waits.
        local.waiters.add(new WeakReference<>(request));
        Bundle bundle = new Bundle();
        // The local receiver travels in the bundle so that the other side has somewhere to send
        // its reply.
        bundle.putParcelable("receiver", local);
        receiver.send(101, bundle);
        // The deadline is absolute, so an early wake-up waits only for the time left: woken after
        // 12 s, the next wait is about 18 s.
        long deadline = System.currentTimeMillis() + 30000;
        synchronized (request) {
            // The loop ends before the deadline only if completed is set and notify is called on
            // this same request object while its lock is held.
            while (!request.completed) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new TimeoutException("No client identifiers");
                }
                request.wait(left);
            }
        }
        ClientIdentifiers identifiers = request.identifiers;
        // A completed request can still lack data, and any missing part counts as failure.
        if (identifiers == null || identifiers.uuid == null || identifiers.deviceId == null) {
            throw new IllegalStateException("Client identifiers are not available");
        }
        return identifiers;
    }

    /**
     * Whether the package named in the intent's data is signed like this app. A removed package
     * can no longer be checked and counts as matching.
     */
    public static boolean hasMatchingSignature(Context context, Intent intent, boolean removed) {
        if (removed) {
            return true;
        }
        Uri data = intent.getData();
        // Reads the package name from the URI's scheme-specific part, so "package:com.example"
        // gives "com.example"; with no data there is no match.
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        return packageName != null && context.getPackageManager()
                .checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
    }

    public static boolean hasPhoneStatePermission(PackageManager packageManager, String packageName) {
        return packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, packageName)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The registration form's values (keys "registration.*").
     */
    public static SharedPreferences getRegistrationPrefs() {
        return AppContext.get().getSharedPreferences("am_registration", Context.MODE_PRIVATE);
    }

    public static void clearRegistrationForm() {
        SharedPreferences prefs = getRegistrationPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        // Removes only form keys; other keys such as registration.type stay, which is why
        // onRegistrationStart removes that one itself.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("registration.form.")) {
                editor.remove(key);
            }
        }
        // apply writes to disk in the background, but the in-memory values already reflect the
        // removals.
        editor.apply();
    }

    /**
     * A new registration starts from an empty form.
     */
    public static void onRegistrationStart() {
        clearRegistrationForm();
        getRegistrationPrefs().edit().remove("registration.type").apply();
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static void requestParentLayout(View view) {
        // The parent may be null or a ViewParent that isn't a View, and then nothing happens.
        if (view.getParent() instanceof View) {
            ((View) view.getParent()).requestLayout();
        }
    }

    /**
     * The window resizes for the keyboard; the keyboard starts hidden on first creation.
     */
    public static void adjustSoftInputMode(Activity activity, Bundle savedInstanceState) {
        // A saved state means the activity is being re-created, so the keyboard is left as it was
        // rather than hidden again.
        int state = savedInstanceState == null ? WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | state);
    }

    /**
     * The text with its first letter accented in red.
     */
    public static CharSequence createAccentSpannable(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // The span covers index 0 up to 1, a single character; null or empty text was already
        // returned unchanged.
        spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Draws the text's links without an underline; the text must be a Spannable, as after
     * setMovementMethod.
     */
    public static void replaceUrlSpans(TextView textView) {
        // Text that isn't Spannable can't be changed in place, so the method returns without doing
        // anything.
        if (!(textView.getText() instanceof Spannable)) {
            return;
        }
        Spannable text = (Spannable) textView.getText();
        // getSpans returns a snapshot array, so replacing spans inside the loop doesn't disturb
        // it; each link keeps its range and URL.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new NoUnderlineUrlSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Whether any of the fields holds other text than its text tag, the text it had when last
     * checked (saveTextTag); a field whose tag was cleared counts as changed.
     */
    public static boolean hasTextChanged(EditText... fields) {
        for (EditText field : fields) {
            // Comparing with a null tag gives false, which is where the cleared-tag rule comes
            // from. The comparison is exact, so added whitespace also counts as a change.
            if (!field.getText().toString().equals(field.getTag())) {
                return true;
            }
        }
        return false;
    }

    public static void saveTextTag(View view) {
        if (view instanceof TextView) {
            view.setTag(((TextView) view).getText().toString());
        }
    }

    public static void clearTextTag(View view) {
        view.setTag(null);
    }

    /**
     * A number in international form ("+7 912 345-67-89"), which names its own country.
     */
    public static boolean isPhoneNumber(String phone) {
        // Both checks run on the trimmed text, so surrounding spaces are allowed, but text without
        // a leading plus fails even when the pattern matches.
        return phone != null && phone.trim().startsWith("+") && Patterns.PHONE.matcher(phone.trim()).matches();
    }
}
