/*
 * Shows a tappable logo for each external provider that the accounts loader supplies, and tracks
 * the one the user picked. Providers arrive through showAccounts, before or after the view exists.
 * Both paths call renderServices, which does nothing until the container is found and rebuilds it
 * fully each time. The heading comes from refreshState, which subclasses override.
 */
package com.yandex.auth.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yandex.auth.R;
import com.yandex.auth.external.ExternalProvider;
import com.yandex.auth.external.ExternalServiceInfoView;
import com.yandex.auth.external.ServiceIcons;

import java.util.Collections;
import java.util.List;

public class SocialSelectFragment extends SocialAccountsFragment
{
	/**
	 * Set by ServiceClickListener and marked pending when a request finishes, which lets the user
	 * pick a provider again.
	 */
	ExternalProvider selectedService;
	private ViewGroup serviceContainer;
	/**
	 * Starts empty, so rendering before data arrives adds no logos.
	 */
	private List<ExternalProvider> services = Collections.emptyList();
	
	@Override
	protected final int getLayoutRes()
	{
		return R.layout.am_fragment_social_select;
	}

	@Override
	protected final void showAccounts(List<ExternalProvider> accounts)
	{
		services = accounts;
		renderServices();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		serviceContainer = (ViewGroup)view.findViewById(R.id.amExternalServicesLayout);
		TextView detailsView = (TextView)view.findViewById(R.id.amDetailsTextView);
		detailsView.setText(refreshState());
		renderServices();
	}
	
	private void renderServices()
	{
		if (serviceContainer != null)
		{
			// Clearing first prevents duplicate logos when the list is delivered again.
			serviceContainer.removeAllViews();
			for (ExternalProvider service : services)
			{
				ExternalServiceInfoView logo = new ExternalServiceInfoView(getActivity());
				ServiceIcons info = service.info;
				logo.logoView.setImageResource(info.iconRes);
				logo.setOnClickListener(new ServiceClickListener(this, service));
				serviceContainer.addView(logo);
			}
		}
	}
	
	@Override
	protected final void onRequestFinished()
	{
		super.onRequestFinished();
		if (selectedService != null)
		{
			selectedService.pending = true;
		}
	}
	
	/**
	 * Returns the heading string resource; MailSocialSelectFragment overrides it.
	 */
	protected int refreshState()
	{
		return R.string.am_social_login_from_list;
	}
}
