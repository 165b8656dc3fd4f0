/*
 * Starts the login flow of one provider when its logo is tapped. A tap takes effect only when no
 * provider is selected yet, or when the selected one is pending. The fragment sets pending once a
 * request finishes, so other taps are ignored.
 */
package com.yandex.auth.login;

import android.view.View;

import com.yandex.auth.external.ExternalProvider;

final class ServiceClickListener implements View.OnClickListener
{
	private SocialSelectFragment fragment;
	private ExternalProvider service;
	
	ServiceClickListener(SocialSelectFragment fragment, ExternalProvider service)
	{
		this.fragment = fragment;
		this.service = service;
	}

	@Override
	public final void onClick(View view)
	{
		if (fragment.selectedService == null || fragment.selectedService.pending)
		{
			fragment.selectedService = service;
			fragment.getActivity();
			fragment.selectedService.dispatch();
		}
	}
}
