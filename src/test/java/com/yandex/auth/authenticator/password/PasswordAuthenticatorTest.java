package com.yandex.auth.authenticator.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.Credentials;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PasswordAuthenticatorTest {

    @Test
    public void aServiceThatAsksForACaptchaGetsItsImageAndTakesTheRightAnswerOnly() throws Exception {
        AmConfig config = configFor(captchaSignIn());

        CaptchaResult asked = login(config, new Credentials("ivan.petrov").withPassword("secret123"));
        assertFalse(asked.isOk());
        assertNotNull(asked.captchaKey);
        // The image is 17 cells of 8 pixels wide; RegForm.captcha reads (17 - 1) / 4 = 4 digits
        // from that width.
        assertEquals(8 * 17, asked.captchaImage.getWidth());

        CaptchaResult wrong = login(config, new Credentials("ivan.petrov").withPassword("secret123")
                .withCaptchaKey(asked.captchaKey).withCaptchaAnswer("1111"));
        assertFalse(wrong.isOk());
        assertNotNull(wrong.captchaKey);
        // A wrong answer spends its key, so the next attempt must send the new one.
        assertNotEquals(asked.captchaKey, wrong.captchaKey);

        CaptchaResult right = login(config, new Credentials("ivan.petrov").withPassword("secret123")
                .withCaptchaKey(wrong.captchaKey).withCaptchaAnswer("4321"));
        assertTrue(right.status, right.isOk());
        // On success no captcha key is left, the token has the xt- prefix, and scope holds the
        // login.
        assertNull(right.captchaKey);
        assertTrue(right.user.token.startsWith("xt-"));
        assertEquals("ivan.petrov", right.scope);
    }

    /** A second sign-in stand-in that asks for a captcha on every password login. */
    private static String captchaSignIn() throws Exception {
        File data = File.createTempFile("signin-captcha", ".json");
        Files.write(data.toPath(), ("{\"accounts\": [{\"login\": \"ivan.petrov\", \"password\": \"secret123\","
                + " \"uid\": \"4000123456\", \"display_name\": \"Ivan Petrov\"}],"
                + " \"captcha\": true, \"captcha_answer\": \"4321\"}").getBytes("UTF-8"));
        File certs = new File("target/certs");
        int port = AppHost.startServer("stubs/signin/server.py", "--data", data.getAbsolutePath(), "--tls",
                new File(certs, "server-chain.pem").getAbsolutePath(), new File(certs, "server.key").getAbsolutePath());
        return "127.0.0.1:" + port;
    }

    private static AmConfig configFor(String host) {
        // setProperty returns the previous values, which are written back once the config is
        // built; the built config keeps the captcha host.
        String oauth = System.setProperty("com.yandex.auth.oauth_host", host);
        String registrator = System.setProperty("com.yandex.auth.registrator_host", host);
        try {
            return ConfigBuilder.getProdBuilder(AppHost.app(), false, AmTypes$Service.LOGIN).build();
        } finally {
            System.setProperty("com.yandex.auth.oauth_host", oauth);
            System.setProperty("com.yandex.auth.registrator_host", registrator);
        }
    }

    /** As the login form runs it: off the main thread, while the main looper delivers. */
    private static CaptchaResult login(AmConfig config, Credentials credentials) throws Exception {
        // Each attempt gets a new authenticator holding the credentials as they stand for that
        // attempt.
        return AppHost.offMain(() -> new PasswordAuthenticator(
                new LoginAuthParams(config, credentials.getLogin(), AmTypes$Service.LOGIN), credentials).authenticate());
    }
}
