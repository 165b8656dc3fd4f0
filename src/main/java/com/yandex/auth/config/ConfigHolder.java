/*
 * Pairs an AmConfig with the client id and secret used for its requests. init builds the
 * process-wide default holder from a LOGIN-service builder for the prod or test environment.
 * forConfig returns that default for a null config and otherwise keeps one cached holder per
 * config. Each holder picks prod or test credentials from its config's affinity. getClientId and
 * getClientSecret send TEAM to fixed team credentials, PAYMENT to the config's own payment pair,
 * and every other service to the affinity-chosen pair.
 */
package com.yandex.auth.config;

import android.content.Context;
import android.support.annotation.Nullable;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.ConfigBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ConfigHolder {

	/**
	 * Assigned only by init, so getInstance and forConfig(null) return null until init has run,
	 * and each later init call replaces the default.
	 */
	private static ConfigHolder instance = null;
	private static ClientCredentials prodCredentials = new StoredCredentials(
	    "ixnjS4SWsp6DD8fshySJ/ClWdh38gE/8EyyCvNaD+qEPmlANxFG2IvCpi9PDzl/E",
	    "iU22SNiVvsrSCJG7hy2Or80ApPky0d92/7+fYSB60nZjmc18fduySNaiLpXlwdwk");
	private static ClientCredentials testCredentials = new StoredCredentials(
	    "30iwH9LBts7aWsa+h3jW+Pw2Nhffr9+OKE6kZUd3myxUewFcIBLQ/nPv9h9McIAP",
	    "3xG+HNSdvpjXXMe4h3/W+5IuRDGIssyuQYxU9exB1baFb1Y+JYPq4PI56ipR46e8");
	private static ClientCredentials teamCredentials = new StoredCredentials(
	    "0Bq1GdKTvs3bW5K4hyTZqKLDqiRQCxIOYPkslQWQTF+xkOoYmSo2leSvphu6RUu7",
	    "jUy+StjEtZ7aCsfuhymO+zwotxbOaHjQps9n68SHQf/9qsHcz/t0nEVCGsXb5FCX");

	/**
	 * Unlike the StoredCredentials sets above, these login pairs are not passed through
	 * ClientSecrets.decode before reaching the builder.
	 */
	private static ClientCredentials loginProdCredentials = new ClientCredentials(
	    "2Eq+GoeQ4M7aD8O4hyWLq/dOMIdRYItNPnrcy+M6iGP2bgK3xLJnmOAJlR2Q6MhQ",
	    "2h60H4DE4sjTWZG4hymJqIniU5FFaR+DF1fDwbPqaUv68hDH1dP0Jkr8TUkH2fEB");
	private static ClientCredentials loginTestCredentials = new ClientCredentials(
	    "30iwH9LBts7aWsa+h3jW+Pw2Nhffr9+OKE6kZUd3myxUAw1eXRHOgAeS4GQqZIV0",
	    "3xG+HNSdvpjXXMe4h3/W+5IuRDGIssyuQYxU9exB1baFezhbPICD9OBU91VT9NjY");

	public AmConfig config;
	public ClientCredentials credentials;

	/**
	 * Keyed by AmConfig, so a lookup hits only if the config's equals and hashCode match; this
	 * class only ever adds entries.
	 */
	private static Map<AmConfig, ConfigHolder> configInstances =
				Collections.synchronizedMap(new HashMap<AmConfig, ConfigHolder>());

	private static volatile Object lock = new Object();

	/**
	 * The login pair overrides the builder's id and secret. applyConfig then sets the request
	 * credentials from the built config's affinity, so credentials and config.getClientId can
	 * differ.
	 */
	private ConfigHolder(Context context, final boolean isDebug, final boolean isProdEnv, boolean requireUid) {
		ConfigBuilder builder;
		ClientCredentials creds;

		if (isProdEnv) {
			builder = ConfigBuilder.getProdBuilder(context, isDebug, AmTypes$Service.LOGIN);
			creds = loginProdCredentials;
		} else {
			builder = ConfigBuilder.getTestBuilder(context, isDebug, AmTypes$Service.LOGIN);
			creds = loginTestCredentials;
		}
		builder.setClientId(creds.clientId);
		builder.setClientSecret(creds.clientSecret);
		builder.setUidRequired(requireUid);

		AmConfig config = builder.build();
		applyConfig(config);
	}

	private ConfigHolder(final AmConfig config) {
		applyConfig(config);
	}

	private void applyConfig(final AmConfig config) {
		this.config = config;
		// Any affinity other than PROD gets the test credentials.
		credentials = (config.getAffinity() == AmTypes$Affinity.PROD) ?
		    prodCredentials : testCredentials;
	}

	public static void init(Context context, final boolean isDebug, final boolean isProd, boolean requireUid) {
		instance = new ConfigHolder(context, isDebug, isProd, requireUid);
	}

	public static ConfigHolder getInstance() {
		return instance;
	}

	/**
	 * Example: two calls with equal configs get the same holder back, while a null config returns
	 * the init default and caches nothing.
	 */
	public static ConfigHolder forConfig(final @Nullable AmConfig cfg) {
		if (cfg == null) {
			return instance;
		}

		// The first check reads the synchronized map without taking the lock. The second check
		// inside the lock stops two holders being created for the same config.
		if (!isCached(cfg)) {
			synchronized (lock) {
				if (!isCached(cfg)) {
					ConfigHolder holder = new ConfigHolder(cfg);
					configInstances.put(cfg, holder);
				}
			}
		}

		return configInstances.get(cfg);
	}

	private static boolean isCached(final AmConfig config) {
		return configInstances.containsKey(config);
	}

	/**
	 * Example: TEAM returns the team id under either affinity, and LOGIN falls to the default
	 * branch. A null service throws NullPointerException from the enum switch.
	 */
	public final String getClientId(final AmTypes$Service service) {
		switch (service) {
			case TEAM:
				return teamCredentials.clientId;
			case PAYMENT:
				return config.getPaymentClientId();
			default:
				return credentials.clientId;
		}
	}

	/**
	 * Branches case for case like getClientId, so the two must change together or an id and a
	 * secret from different pairs would be returned.
	 */
	public final String getClientSecret(final AmTypes$Service service) {
		switch (service) {
			case TEAM:
				return teamCredentials.clientSecret;
			case PAYMENT:
				return config.getPaymentClientSecret();
			default:
				return credentials.clientSecret;

		}
	}
}
