package com.yandex.auth.reg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PhoneConfirmFragmentTest {

    @Test
    public void phoneRecoveryConfirmsTheCodeFromTheSms() throws Exception {
        Activity reg = RegForm.start();
        // Names, login and password are filled first, so the recovery phone is the last field of
        // the account step.
        RegForm.account(reg, "anna.phone");
        // the number is checked once typing pauses, and comes back in its international form
        RegForm.type(reg, R.id.am_account_recovery_phone, "8 912 345-67-89");
        AppHost.runUntil(10000, () -> "+7 912 345-67-89".equals(RegForm.text(reg, R.id.am_account_recovery_phone)));
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        AppHost.runUntil(10000, () -> RegForm.sms().contains("+7 912 345-67-89"));
        // digits from another sender are not a code; the code from Yandex fills the field
        RegForm.receiveSms("Shop", "Sale 2024, code 7777");
        assertEquals("", RegForm.text(reg, R.id.am_phone_confirmation));
        String code = new JSONObject(RegForm.sms()).getString("+7 912 345-67-89");
        RegForm.receiveSms("Yandex", "Your code " + code + ", valid 5 min");
        assertEquals(code, RegForm.text(reg, R.id.am_phone_confirmation));
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        AppHost.runUntil(20000, reg::isFinishing);
        Intent result = ((ShadowActivity) Shadow.extract(reg)).getResultIntent();
        // The result carries the login as authAccount.
        assertEquals("anna.phone", result.getStringExtra("authAccount"));
    }
}
