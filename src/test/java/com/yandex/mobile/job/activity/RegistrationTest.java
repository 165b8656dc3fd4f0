package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.yandex.auth.AccountListActivity;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.reg.RegistrationFragmentsActivity;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.utils.UserSession;
import com.yandex.mobile.job.utils.UserSession_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RegistrationTest {

    @Test
    public void aNewUserRegistersAFreeLoginWithAHintQuestionAndIsLoggedIn() throws Exception {
        Activity main = AppHost.launchToMain(55.75, 37.62);
        AppHost.runUntil(10000, () -> main.findViewById(R.id.favorite) != null);
        main.findViewById(R.id.favorite).performClick();
        AppHost.run(1000);
        ListView drawer = (ListView) main.findViewById(R.id.drawer);
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        AppHost.runUntil(10000, () -> main.findViewById(R.id.login_banner).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.login_banner).performClick();
        Activity list = AppHost.nextActivityFrom(main, 10000);
        assertTrue(list instanceof AccountListActivity);
        Activity form = AppHost.nextActivityFrom(list, 10000);
        assertTrue(form instanceof AuthenticatorActivity);
        form.findViewById(com.yandex.auth.R.id.am_login_credentials_register_button).performClick();
        Activity reg = AppHost.nextActivityFrom(form, 10000);
        assertTrue(reg instanceof RegistrationFragmentsActivity);
        AppHost.run(2000);

        type(reg, R.id.am_account_first_name, "Anna");
        type(reg, R.id.am_account_last_name, "Smirnova");
        type(reg, R.id.am_account_login, "anna.smirnova");
        type(reg, R.id.am_account_password, "Str0ngPass");
        type(reg, R.id.am_account_password_retype, "Str0ngPass");
        step(reg).findViewById(R.id.am_account_first_name).requestFocus();
        AppHost.run(2000);
        System.out.println("reg-account" + AppHost.texts(step(reg)) + (AppHost.latestDialog() == null ? "" : AppHost.texts(AppHost.latestDialog().getWindow().getDecorView())));
        step(reg).findViewById(R.id.am_account_recovery_type_in_phone).performClick();
        AppHost.run(500);
        System.out.println("reg-account2" + AppHost.texts(step(reg)) + (AppHost.latestDialog() == null ? "" : AppHost.texts(AppHost.latestDialog().getWindow().getDecorView())));
        pick(1);
        System.out.println("reg-account3" + AppHost.texts(step(reg)) + (AppHost.latestDialog() == null ? "" : AppHost.texts(AppHost.latestDialog().getWindow().getDecorView())));
        step(reg).findViewById(R.id.am_account_recovery_question_id).performClick();
        AppHost.run(2000);
        System.out.println("reg-account4" + AppHost.texts(step(reg)) + (AppHost.latestDialog() == null ? "" : AppHost.texts(AppHost.latestDialog().getWindow().getDecorView())));
        pick(1);
        System.out.println("reg-account5" + AppHost.texts(step(reg)) + (AppHost.latestDialog() == null ? "" : AppHost.texts(AppHost.latestDialog().getWindow().getDecorView())));
        type(reg, R.id.am_account_recovery_question_answer, "Ivanova");
        AppHost.run(3000);
        System.out.println("reg-account6" + AppHost.texts(step(reg)) + (AppHost.latestDialog() == null ? "" : AppHost.texts(AppHost.latestDialog().getWindow().getDecorView())));
        System.out.println("NEXT enabled " + step(reg).findViewById(R.id.am_actionbar_button_next).isEnabled());
        step(reg).findViewById(R.id.am_actionbar_button_next).performClick();
        AppHost.runUntil(10000, () -> step(reg).findViewById(R.id.am_captcha_view) != null
                && ((ImageView) step(reg).findViewById(R.id.am_captcha_view)).getDrawable() != null);
        System.out.println("reg-captcha" + AppHost.texts(step(reg)) + (AppHost.latestDialog() == null ? "" : AppHost.texts(AppHost.latestDialog().getWindow().getDecorView())));
        String answer = captchaDigits(reg);
        System.out.println("CAPTCHA " + answer);
        type(reg, R.id.am_captcha_text, answer);
        step(reg).findViewById(R.id.am_actionbar_button_next).performClick();
        AppHost.run(1000);
        System.out.println("reg-finish" + AppHost.texts(step(reg)) + (AppHost.latestDialog() == null ? "" : AppHost.texts(AppHost.latestDialog().getWindow().getDecorView())));
        AppHost.finished(reg, 20000);
        AppHost.finished(form, 20000);
        AppHost.finished(list, 20000);
        UserSession session = UserSession_.getInstance_(main);
        assertEquals("anna.smirnova", session.getAccountName());
        assertTrue(session.getAccountToken(), session.getAccountToken().startsWith("oa-"));
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = (EditText) step(activity).findViewById(id);
        field.requestFocus();
        field.setText(text);
        AppHost.run(100);
    }

    /** Reads the captcha as a user does: the stand-in draws its digits in a 3x5 font, 8 pixels a cell. */
    private static String captchaDigits(Activity activity) {
        Bitmap image = ((BitmapDrawable) ((ImageView) step(activity).findViewById(R.id.am_captcha_view)).getDrawable()).getBitmap();
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010",
            "111101111101111", "111101111001111"};
        StringBuilder digits = new StringBuilder();
        for (int d = 0; d < (image.getWidth() / 8 - 1) / 4; d++) {
            StringBuilder cells = new StringBuilder();
            for (int i = 0; i < 15; i++) {
                int pixel = image.getPixel((d * 4 + i % 3 + 1) * 8 + 4, (i / 3 + 1) * 8 + 4);
                cells.append(Color.red(pixel) < 128 ? '1' : '0');
            }
            digits.append(java.util.Arrays.asList(font).indexOf(cells.toString()));
        }
        return digits.toString();
    }

    /** The step on top: each step's fragment is added over the one before. */
    private static View step(Activity reg) {
        ViewGroup steps = (ViewGroup) reg.findViewById(R.id.reg_fragment_layout_main);
        return steps.getChildAt(steps.getChildCount() - 1);
    }

    private static void pick(int position) {
        ListView items = (ListView) AppHost.latestDialog().findViewById(android.R.id.list);
        items.performItemClick(items.getChildAt(position), position, position);
        AppHost.run(1000);
    }
}
