/*
 * Builds the campaign request URL from a YPLConfiguration. The base is the configured ads URL when
 * it is non-empty, and otherwise the "promolib.ads.url" system property or its built-in default;
 * the campaigns path follows it. Each configuration parameter that has a non-null value and is not
 * in the exclusion list is then appended as key=value, joined by '&'.
 */
package com.yandex.promolib.util;

import com.yandex.promolib.YPLConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CampaignUrlBuilder {

	private static final String logTag = CampaignUrlBuilder.class
			.getSimpleName();

	/**
	 * Parameter keys that are never written into the query string, even when they have a value.
	 */
	private static List<String> excludedParams;

	static {
		excludedParams = new ArrayList<String>();
		excludedParams.add("ads_url");
		excludedParams.add("campaigns_url_path");
		excludedParams.add("banners_url_path");
		excludedParams.add("reports_url_path");
		excludedParams.add("api_key");
		excludedParams.add("platform_deviceid");
		excludedParams.add("required_banner_types");
		excludedParams.add("banner_fade_out_delay");
	}

	private CampaignUrlBuilder() {
	}

	public static final String buildCampaignUrl(YPLConfiguration config) {
		StringBuilder builder = new StringBuilder(String.format(Locale.US,
				"%s/%s?", System.getProperty("promolib.ads.url", "https://banners.promolib.example"),
				config.getCampaignsUrlPath()));

		// A non-empty configured ads URL replaces the whole builder, so the system-property base
		// is discarded.
		if (!StringUtils2.isNullOrEmpty(config.getAdsUrl())) {
			builder = new StringBuilder(String.format(Locale.US, "%s/%s?",
					config.getAdsUrl(), config.getCampaignsUrlPath()));
		}

		for (Map.Entry<String, Object> entry : config.paramsMapping()) {
			if (excludedParams.contains(entry.getKey()))
				continue;
			if (entry.getValue() != null) {
				builder.append(entry.getKey()).append("=")
						.append(entry.getValue().toString()).append("&");
			}
		}

		// Drops the final '&'. Example: a=1 and b=null give "base/path?a=1". With no parameters
		// the URL keeps its trailing '?'.
		if (builder.toString().endsWith("&")) {
			builder.delete(builder.length() - "&".length(), builder.length());
		}

		return builder.toString();
	}
}
