/*
 * Narrows the social selection screen to mail providers taken from the loader's provider settings,
 * and swaps the heading for the mail list title.
 */
package com.yandex.auth.login;

import com.yandex.auth.R;
import com.yandex.auth.external.ExternalProvider;
import com.yandex.auth.external.ExternalServiceRegistry;

import java.util.List;

public final class MailSocialSelectFragment extends SocialSelectFragment
{
	@Override
	protected final List<ExternalProvider> getExternalAccounts()
	{
		return ExternalServiceRegistry.getMailProviders(loader.getProviderSettings());
	}

	@Override
	protected final int refreshState()
	{
		// Used by SocialSelectFragment as the heading string resource.
		return R.string.mail_list_title;
	}
}
