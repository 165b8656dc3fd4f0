package com.yandex.auth.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PhonishFragmentTest {

    @Test
    public void aPhoneOnlyAccountIsTheNumberItsCodeConfirms() throws Exception {
        // the phone-only account type (16) registers with a number alone
        Activity reg = RegForm.start(ConfigBuilder.getProdBuilder(AppHost.app(), false, AmTypes$Service.LOGIN)
                .setAuthMode(16).build());
        RegForm.type(reg, R.id.am_phonish_phone, "12");
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        // The error line is expected within 1500 ms of the tap, with no server condition to wait
        // on.
        AppHost.run(1500);
        assertTrue(RegForm.shown(reg, R.id.am_phonish_phone_error));
        assertEquals("Wrong phone number", RegForm.text(reg, R.id.am_phonish_phone_error));

        RegForm.type(reg, R.id.am_phonish_phone, "+7 (912) 000-11-22");
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        AppHost.runUntil(10000, () -> RegForm.step(reg).findViewById(R.id.am_phone_confirmation) != null);
        RegForm.type(reg, R.id.am_phone_confirmation, "000000");
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        AppHost.run(1500);
        // A wrong code is reported by toast rather than by an error line, and the form stays open.
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(reg.isFinishing());

        String code = new JSONObject(RegForm.sms()).getString("+7 912 000-11-22");
        RegForm.type(reg, R.id.am_phone_confirmation, code);
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        AppHost.runUntil(20000, reg::isFinishing);
        Intent result = ((ShadowActivity) Shadow.extract(reg)).getResultIntent();
        // The account name is the number in international form, not the digits as typed.
        assertEquals("+7 912 000-11-22", result.getStringExtra("authAccount"));
    }
}
