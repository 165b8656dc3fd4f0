package com.yandex.auth.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.yandex.auth.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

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
        RegForm.account(reg, "anna.phone");
        RegForm.type(reg, R.id.am_account_recovery_phone, "8 912 345-67-89");
        AppHost.run(2000);
        System.out.println("PHONE " + AppHost.texts(RegForm.step(reg)));
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        AppHost.run(2000);
        System.out.println("CONFIRM " + AppHost.texts(RegForm.step(reg)));
        System.out.println("SMS " + RegForm.sms());
        RegForm.receiveSms("Yandex", "Your code 123456, valid 5 min");
        System.out.println("FILLED " + AppHost.texts(RegForm.step(reg)));
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        AppHost.runUntil(20000, reg::isFinishing);
        Intent result = ((ShadowActivity) Shadow.extract(reg)).getResultIntent();
        assertEquals("anna.phone", result.getStringExtra("authAccount"));
    }
}
