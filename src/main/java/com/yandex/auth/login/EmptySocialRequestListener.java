/*
 * Implements each Callbacks method as a no-op. Callers that need a listener can ignore start,
 * cancel, login result, error and retry events.
 */
package com.yandex.auth.login;

import com.android.volley.VolleyError;
import com.yandex.auth.social.Callbacks;

final class EmptySocialRequestListener implements Callbacks
{
	@Override
	public final void onStarted()
	{
	}

	@Override
	public final void onCancelled()
	{
	}

	@Override
	public final void onLoginResult(AuthToken authToken, String username, String accountType)
	{
	}

	@Override
	public final void onError(String category, VolleyError error)
	{
	}

	@Override
	public final void onRetry()
	{
	}
}
