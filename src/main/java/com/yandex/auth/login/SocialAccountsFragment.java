/*
 * Base for screens that list social sign-in providers, backed by a SocialViewModel loader. On
 * activity creation, unless WebView is missing, an INITIAL loader is initialized through LOADING
 * to LOADED, and refreshState shows providers chosen by the device's mobile country code and
 * locale. As social Callbacks it shows progress on start, and cancel, error and result each end
 * through onRequestFinished. A result becomes a CachedYandexAccount handed to
 * AuthenticatorActivity. Subclasses supply the layout and the provider display.
 */
package com.yandex.auth.login;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.external.ExternalProvider;
import com.yandex.auth.external.ExternalServiceRegistry;
import com.yandex.auth.social.Callbacks;
import com.yandex.auth.util.WebLinkOpener;
import com.yandex.auth.base.LoaderFragment;

import java.util.List;
import java.util.Locale;

public abstract class SocialAccountsFragment extends LoaderFragment<SocialViewModel> implements Callbacks {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    protected List<ExternalProvider> getExternalAccounts() {
        Resources resources = getResources();
        Configuration conf = resources.getConfiguration();
        int mcc = conf.mcc;
        Locale locale = conf.locale;
        // The provider list depends on the loader's settings, the configuration's mobile country
        // code and its locale.
        return ExternalServiceRegistry.getSocialProviders(loader.getProviderSettings(), mcc, locale);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!WebLinkOpener.isWebViewMissing(getActivity())) {
            // Initialization runs only from INITIAL, so a loader already past it is not set up
            // again. LOADED is set right after initialize returns.
            if (loader.state == SocialViewModel$SocialState.INITIAL) {
                loader.state = SocialViewModel$SocialState.LOADING;
                loader.initialize();
                loader.state = SocialViewModel$SocialState.LOADED;
            }
            refreshState();
        }
    }

    @Override
    protected final Class getLoaderClass() {
        return SocialViewModel.class;
    }

    private void refreshState() {
        SocialViewModel$SocialState state;
        // An in-progress load overrides the stored state, and only LOADED shows providers.
        if (loader.isLoading) {
            state = SocialViewModel$SocialState.LOADING;
        } else {
            state = loader.state;
        }
        switch (state) {
            case LOADED:
                showAccounts(getExternalAccounts());
                break;
            default:
                break;
        }
    }

    @Override
    protected final void startLoading() {
        refreshState();
    }

    protected abstract void showAccounts(List<ExternalProvider> providers);
    protected abstract int getLayoutRes();

    /**
     * Null when detached or when hosted by any other activity.
     */
    public final AuthenticatorActivity getAuthActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof AuthenticatorActivity ? (AuthenticatorActivity)activity : null;
    }

    /**
     * Called when a social login request is over, whatever its outcome.
     */
    protected void onRequestFinished() {
        hideProgress();
    }

    @Override
    public final void onStarted() {
        showProgress();
    }

    @Override
    public final void onCancelled() {
        onRequestFinished();
    }

    @Override
    public final void onLoginResult(AuthToken authToken, String email, String displayUsername) {
        // Progress is hidden first. Without an AuthenticatorActivity the result is dropped;
        // otherwise the account is built from email, token, scope, display name and the config's
        // affinity.
        onRequestFinished();
        AuthenticatorActivity activity = getAuthActivity();
        if (null != activity) {
            CachedYandexAccount account = new CachedYandexAccount(email, authToken.token, authToken.scope, displayUsername, getConfig().getAffinity());
            activity.onLoginSuccess(account);
        }
    }

    @Override
    public final void onError(String error, VolleyError volleyError) {
        onRequestFinished();
        // The error text is shown as a long toast after progress ends.
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onRetry() {}

}
