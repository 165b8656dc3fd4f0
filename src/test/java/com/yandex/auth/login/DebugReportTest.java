/*
 * Opens the report from the login form's logo. The positive button copies the account report to
 * the clipboard, and the negative one sends it through a chooser. An account is signed in by
 * cookie first so the report lists it. Pausing the form before the report is ready leaves the
 * clipboard empty.
 */
package com.yandex.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.yandex.auth.AmConfig;
import com.yandex.auth.LoginForm;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccountManager;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.utils.AmHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DebugReportTest {

    @Test
    public void theFormsLogoOffersTheReportOfTheAccountsCopiedOrSentAndLeavingTheFormDropsIt() throws Exception {
        AmConfig config = AmHelper.getConfig();
        // A session cookie signs ivan.petrov in, so the report's Accounts section has an entry.
        AppHost.await(YandexAccountManager.from(AppHost.app(), config).authorizeByCookie(AppHost.startSignIn(), "sess-ivan-1", config, null));
        Activity form = LoginForm.start(config);
        ClipboardManager clipboard = (ClipboardManager) form.getSystemService(Context.CLIPBOARD_SERVICE);

        // copy, and leave the form before the report is ready: nothing is copied
        report(form, DialogInterface.BUTTON_POSITIVE);
        // With only the click run, pausing stops the report before it reaches the clipboard; 2000
        // ms of looper time show that nothing arrives later.
        AppHost.pause(form);
        AppHost.run(2000);
        assertFalse(clipboard.hasPrimaryClip());
        AppHost.resume(form);

        report(form, DialogInterface.BUTTON_POSITIVE);
        // The toast marks the copy as done; the clip then holds the report as JSON.
        AppHost.runUntil(10000, () -> "Report copied".equals(ShadowToast.getTextOfLatestToast()));
        String report = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        JSONObject json = new JSONObject(report);
        // Accounts are grouped under their account type, here com.yandex.passport, each entry with
        // its name.
        assertEquals("ivan.petrov", json.getJSONObject("Accounts").getJSONArray("com.yandex.passport").getJSONObject(0).getString("name"));
        assertEquals(form.getPackageName(), json.getJSONObject("AccountManager").getString("appPackage"));

        report(form, DialogInterface.BUTTON_NEGATIVE);
        // Send wraps an ACTION_SEND intent in a chooser, carrying the same text that was copied.
        Intent chooser = AppHost.nextIntent(10000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(report, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void report(Activity form, int button) {
        form.findViewById(R.id.am_logo).performClick();
        // 100 ms let the dialog appear before its button is looked up.
        AppHost.run(100);
        ((AlertDialog) AppHost.latestDialog()).getButton(button).performClick();
        // Only one main-looper task is run, so the report has started but not finished when the
        // caller goes on; this is what lets the pause above come first.
        ShadowLooper looper = Shadow.extract(Looper.getMainLooper());
        looper.runOneTask(); // the button's click, which starts the report
    }
}
