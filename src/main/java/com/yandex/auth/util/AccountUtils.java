/*
 * Gathers static helpers for account lists, service types and display labels. Names are compared
 * in one canonical form: normalizeName turns the lookup name into the shape that getNormalizedName
 * is compared against, and filterByName, findByName and hasAccountNamed all go through it. The
 * team address pattern is shared by getServiceType and isTeamEmail. getAccountTypeTitleRes picks a
 * string resource from the email's domain prefix.
 */
package com.yandex.auth.util;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.yandex.auth.AccountType;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.base.ConfigProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class AccountUtils {
	/**
	 * Case-sensitive and anchored at the end, so "a@yandex-team.ru" matches but
	 * "a@yandex-team.ru.x" and "A@YANDEX-TEAM.RU" do not.
	 */
	private static final Pattern teamPattern = Pattern.compile("@yandex-team\\.ru$");

	/**
	 * Dots become hyphens and letters are lowercased with Locale.US, so the result does not depend
	 * on the device locale; "John.Doe" becomes "john-doe".
	 */
	public static String normalizeName(String name) {
		return name.replace('.', '-').toLowerCase(Locale.US);
	}

	public static <T extends YandexAccount> String describeAccounts(List<T> accounts) {
		StringBuilder accountLogText = new StringBuilder();
		if (accounts != null) {
			for (T acc : accounts) {
				// Each password is masked: a present one shows as "***" and an absent one as
				// "null". A null list yields an empty string.
				accountLogText
						.append(acc.toString())
						.append(", x=")
						.append(acc.getPassword() != null ? "***" : "null")
						.append("; ");
			}
		}
		return accountLogText.toString();
	}

	public static Uri buildAccountUri(String authority) {
		return buildContentUri(authority, "account");
	}

	public static Uri buildContentUri(String authority, String path) {
		return Uri.parse(String.format("content://%s/%s", authority, path));
	}

	public static <T extends YandexAccount> List<T> filterByName(List<T> accounts, String name) {
		// An empty list or a blank name returns the very list passed in, not a copy.
		if (accounts.isEmpty() || CommonUtils.isBlank(name)) {
			return accounts;
		}

		List<T> result = new ArrayList<T>();
		name = normalizeName(name);
		for (T account : accounts) {
			if (account.getNormalizedName().equals(name)) {
				result.add(account);
			}
		}
		return result;
	}

	public static <T extends YandexAccount> T findByName(Iterable<T> accounts, String name) {
		if (accounts == null)
			return null;

		// A null list gives null; otherwise the first account whose normalized name equals the
		// normalized argument is returned.
		String normalizedName = normalizeName(name);
		for (T account : accounts) {
			if (account.getNormalizedName().equals(normalizedName)) {
				return account;
			}
		}
		return null;
	}

	public static <T extends YandexAccount> boolean hasAccountNamed(Iterable<T> accounts, String name) {
		return findByName(accounts, name) != null;
	}

	public static AmTypes$Service getServiceType(String name, int type) {
		boolean hasLogin = AccountType.hasFlag(type, 2);
		boolean hasTeam = AccountType.hasFlag(type, 4);

		// When exactly one of the two flags is set, that flag settles the service. When both or
		// neither are set, the name decides, and a null or non-matching name gives LOGIN.
		if (hasLogin && !hasTeam) {
			return AmTypes$Service.LOGIN;
		} else if (!hasLogin && hasTeam) {
			return AmTypes$Service.TEAM;
		}

		if (name != null && teamPattern.matcher(name).find()) {
			return AmTypes$Service.TEAM;
		} else {
			return AmTypes$Service.LOGIN;
		}
	}

	public static boolean isTeamEmail(@Nullable String email) {
		return email != null && teamPattern.matcher(email).find();
	}

	public static AmConfig getConfig(Object provider) {
		if (provider instanceof ConfigProvider) {
			return ((ConfigProvider) provider).getConfig();
		} else {
			return null;
		}
	}

	/**
	 * Compares contents of two account lists, consisting of cached accounts.
	 *
	 * Compares logins and passwords; the order of accounts within the lists is not significant.
	 *
	 * @param first a list of cached accounts
	 * @param second a list of cached accounts
	 * @return true in case both lists hold the same accounts with identical passwords.
	 */
	public static boolean sameAccounts(List<CachedYandexAccount> first, List<CachedYandexAccount> second) {
		if (first == null || second == null || first.size() != second.size()) {
			return false;
		}

		// Lookup relies on CachedYandexAccount's equals and hashCode, which lets the lists match
		// in any order once their sizes agree.
		Map<CachedYandexAccount, CachedYandexAccount> map = new HashMap<CachedYandexAccount, CachedYandexAccount>();
		for (CachedYandexAccount account : first) {
			map.put(account, account);
		}

		for (CachedYandexAccount account : second) {
			CachedYandexAccount otherAcc = map.get(account);
			if (!account.isSameAccount(otherAcc) || !(account.getPassword().equals(otherAcc.getPassword()))) {
				return false;
			}
		}

		return true;
	}

	public static List<YandexAccount> toAccountList(List<CachedYandexAccount> cachedAccounts) {
		return new ArrayList<YandexAccount> (cachedAccounts);
	}
	
	public static final int getAccountTypeTitleRes(String email, String properties) {
		if("social".equals(properties)){
			if(emailHasDomain(email,"fb")){
				return R.string.am_social_fb;
			} else if(emailHasDomain(email,"tw")){
				return R.string.am_social_twitter;
			} else if(emailHasDomain(email,"gg")){
				return R.string.am_social_google;
			} else if(emailHasDomain(email,"vk")){
				return R.string.am_social_vk;
			}else if(emailHasDomain(email,"mr")){
				return R.string.am_social_mailru;
			}else if(emailHasDomain(email,"ok")){
				return R.string.am_social_ok;
			}
			return R.string.am_yandex;
		}
		return R.string.am_yandex;
	}
	
	private static boolean emailHasDomain(String email, String domain){
		// The email is lowercased with the default locale and must contain "@" directly followed
		// by the domain and a dot.
		return email.toLowerCase().matches(".*@"+domain+"\\..*");
	}
	
	public static final String getAccountDisplayName(final YandexAccount account){
		if (account == null) {
			return "Unknown";
		}
		if (account.getDisplayName() != null) {
			return account.getDisplayName();
		} else {
			return account.name;
		}
	}
}
