/*
 * Checks how the OAuth and registrator URL builders form URLs from hosts given as system
 * properties. A port is kept, and a host that already ends in a version path gets the token path
 * only once. A compatible config ignores the hosts and uses the production token host.
 */
package com.yandex.auth.accounts;

import static org.junit.Assert.assertEquals;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.ConfigBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlBuilderTest {

    /**
     * The hosts are JVM-wide system properties, so they are cleared after each test to keep later
     * configs on their defaults.
     */
    @After
    public void clearHosts() {
        System.clearProperty("com.yandex.auth.oauth_host");
        System.clearProperty("com.yandex.auth.registrator_host");
        System.clearProperty("com.yandex.auth.team_oauth_host");
    }

    /**
     * The properties are set before build, so the config picks them up; the config serves both
     * LOGIN and TEAM.
     */
    private static AmConfig config(String oauth, String registrator, String team) {
        System.setProperty("com.yandex.auth.oauth_host", oauth);
        System.setProperty("com.yandex.auth.registrator_host", registrator);
        System.setProperty("com.yandex.auth.team_oauth_host", team);
        return ConfigBuilder.getProdBuilder(RuntimeEnvironment.getApplication(), false,
                AmTypes$Service.LOGIN, AmTypes$Service.TEAM).build();
    }

    @Test
    public void hostsWithAPortKeepIt() {
        AmConfig config = config("127.0.0.1:8443", "127.0.0.1:9443", "127.0.0.1:7443");
        assertEquals("https://127.0.0.1:8443/1/token", new OauthUrlBuilder(config, AmTypes$Service.LOGIN).buildTokenUrl());
        // TEAM uses the team host and a token path without the /1 version, unlike LOGIN.
        assertEquals("https://127.0.0.1:7443/token", new OauthUrlBuilder(config, AmTypes$Service.TEAM).buildTokenUrl());
        assertEquals("https://127.0.0.1:9443/1/login/", new RegistratorUrlBuilder(config).buildLoginUrl());
    }

    @Test
    public void anOauthHostWithAVersionGetsTheTokenPathOnce() {
        // With oauth.example.net/1 the builder yields /1/token, not /1/1/token.
        AmConfig config = config("oauth.example.net/1", "reg.example.net", "team.example.net");
        assertEquals("https://oauth.example.net/1/token", new OauthUrlBuilder(config, AmTypes$Service.LOGIN).buildTokenUrl());
    }

    @Test
    public void aCompatibleConfigUsesTheProductionTokenHost() {
        AmConfig config = config("127.0.0.1:8443", "127.0.0.1:9443", "127.0.0.1:7443");
        // compatibleConfig is set after build and buildTokenUrl still follows it, so the builder
        // reads the flag when it is called.
        config.compatibleConfig = true;
        assertEquals("https://oauth.yandex.ru/token", new OauthUrlBuilder(config, AmTypes$Service.LOGIN).buildTokenUrl());
    }
}
