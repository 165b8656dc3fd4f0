/*
 * Login screen run for the Android account manager or an in-app caller. onCreate picks one of
 * three flows: PHONE accounts go straight to the registration activity, the MUSIC theme shows
 * credentials with a music fragment on top, and the rest show credentials plus an optional social
 * list. A successful login or registration normally stores the account type and name in
 * resultBundle and calls finish. finish reports that bundle, or a cancel error when none was set,
 * to the AccountAuthenticatorResponse taken from the intent. Keyboard visibility toggles the
 * social list and the debug logo.
 */
package com.yandex.auth;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.analytics.ErrorAnalytics;
import com.yandex.auth.base.AmActivity;
import com.yandex.auth.external.ExternalServiceRegistry;
import com.yandex.auth.external.ServiceIcons;
import com.yandex.auth.login.CredentialsFragment;
import com.yandex.auth.login.DebugReportFragment;
import com.yandex.auth.login.MailSocialSelectFragment;
import com.yandex.auth.login.SocialSelectFragment;
import com.yandex.auth.music.MusicAuthFragment;
import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.reg.RegistrationFragmentsActivity;
import com.yandex.auth.reg.RegistrationHelper;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.KeyboardVisibilityListener;

import java.util.List;

public class AuthenticatorActivity extends AmActivity implements
        KeyboardVisibilityListener {

    static {
        CommonUtils.getClassTag(AuthenticatorActivity.class);
    }

    /**
     * Present when started by the account manager; finish reports to it once and then clears it.
     */
    private AccountAuthenticatorResponse accountResponse = null;
    /**
     * Stays null until a login or registration succeeds; finish uses that to choose between result
     * and cancel.
     */
    private Bundle resultBundle = null;

    private ViewGroup socialListContainer;
    private View debugLogo;
    private RegistrationHelper registration;
    private MusicAuthFragment musicFragment;
    /**
     * Null unless a non-zero external service id was in the extras; when set, the social list is
     * not shown.
     */
    public ServiceIcons externalService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socialListContainer = (ViewGroup) findViewById(R.id.am_social_list_fragment_container);
        registration = new RegistrationHelper(config);

        Bundle extras = getIntent().getExtras();
        if ((extras != null)
                && extras.containsKey("com.yandex.auth.EXTRA_EXTERNAL_SERVICE_ID")) {
            // 0 is the default when the value is absent and is treated as no external service.
            int serviceId = extras.getInt("com.yandex.auth.EXTRA_EXTERNAL_SERVICE_ID", 0);
            if (serviceId != 0) {
                externalService = ExternalServiceRegistry.getService(serviceId);
            }
        }
        accountResponse = getIntent().getParcelableExtra(
                AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (accountResponse != null) {
            // Tells the account manager the request is still in progress here.
            accountResponse.onRequestContinued();
        }
        if (config.getAccountType() == AccountType.PHONE) {
            // Only on first creation, so a recreated activity does not launch registration a
            // second time.
            if (savedInstanceState == null) {
                startRegistration();
            }
        } else if (config.getTheme() == AmTypes$Theme.MUSIC) {
            // Must come before the fragment transaction: it fills the credentials wrapper and sets
            // debugLogo.
            inflateCredentials();

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            replaceFragment(R.id.am_credentials_debug_logo, new DebugReportFragment(), fm, ft);
            replaceFragment(R.id.am_credentials_main_content, new CredentialsFragment(), fm, ft);
            musicFragment = new MusicAuthFragment();
            replaceFragment(R.id.music_root, musicFragment, fm, ft);

            ft.commit();
            socialListContainer.setVisibility(View.GONE);

            String action = getIntent().getAction();
            // A relogin intent removes the music fragment at once, leaving the credentials form in
            // view.
            if ("com.yandex.auth.intent.RELOGIN".equals(action)) {
                popMusicFragment();
            }

        } else {
            inflateCredentials();

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            replaceFragment(R.id.am_credentials_debug_logo, new DebugReportFragment(), fm, ft);
            replaceFragment(R.id.am_credentials_main_content, new CredentialsFragment(), fm, ft);
            if (shouldShowSocialList()) {
                // With SOCIAL set the full social list is used, otherwise the mail-only one; e.g.
                // type 34, LOGIN | EXTERNAL_MAIL, gives 34 & 8 = 0 for SOCIAL and 34 & 32 = 32 for
                // EXTERNAL_MAIL, so the list shows as MailSocialSelectFragment.
                SocialSelectFragment socialFragment = isSocialEnabled() ?
                        new SocialSelectFragment() : new MailSocialSelectFragment();
                replaceFragment(R.id.am_social_list_fragment_container, socialFragment, fm, ft);
                socialListContainer.setVisibility(View.VISIBLE);
            } else {
                socialListContainer.setVisibility(View.GONE);
            }

            ft.commit();
        }
        runSyncCommands();
        String text = getString(uiProvider.resolveStyleId(R.string.reg_phonish_header));
        // header may be null, in which case the text is fetched but not shown.
        if (header != null) {
            header.setText(text);
        }
    }

    @Override
    protected final int getLayoutId() {
        // The layout id passes through uiProvider.resolveStyleId, as do the inflated credentials
        // layout and the header string.
        return uiProvider.resolveStyleId(R.layout.am_credentials);
    }

    /**
     * Removes the music fragment with a fade and records the step on the back stack, so Back
     * brings it back.
     */
    public final void popMusicFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(musicFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack((String)null);
        ft.commit();
    }

    private void inflateCredentials() {
        ViewGroup wrapper = (ViewGroup) findViewById(R.id.am_credentials_wrapper);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(uiProvider.resolveStyleId(R.layout.am_credentials_main_fragment), wrapper);

        // Set only in the two flows that call this method; onVisibilityChanged reads it.
        debugLogo = findViewById(R.id.am_credentials_debug_logo);
    }

    public final void startRegistration() {
        RegistrationHelper registration = this.registration;
        AuthHelper.onRegistrationStart();
        Intent intent = new Intent(this, RegistrationFragmentsActivity.class);
        // The config travels in the intent, and request code 2 is what onActivityResult checks.
        ConfigBuilder.putToIntent((AmConfig) registration.config, intent);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RegistrationHelper registration = this.registration;
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Only a result with this action counts as a new account; other successful
                // results, or ones without extras, leave the screen open.
                if ("com.yandex.auth.intent.RETURN_NEW_ACCOUNT".equals(data.getAction())) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // copy only the account type and name of the new account
                        String[] keys = {AccountManager.KEY_ACCOUNT_TYPE, AccountManager.KEY_ACCOUNT_NAME};
                        Bundle bundle = new Bundle();
                        // Copies just the type and name, skipping either key missing from the
                        // extras.
                        for (int i = 0; i < 2; i++) {
                            if (extras.containsKey(keys[i])) {
                                bundle.putString(keys[i], extras.getString(keys[i]));
                            }
                        }
                        // Saved so finish reports it to the account manager as well as through
                        // setResult.
                        resultBundle = bundle;
                        setResult(RESULT_OK, new Intent().putExtras(bundle));
                        finish();
                    }
                }
            } else if (resultCode == RESULT_CANCELED
                    && registration.config.getAccountType() == AccountType.PHONE) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        if (accountResponse != null) {
            // The success bundle if one was recorded, else ERROR_CODE_CANCELED, such as when the
            // user backs out.
            if (resultBundle != null) {
                accountResponse.onResult(resultBundle);
            } else {
                accountResponse.onError(AccountManager.ERROR_CODE_CANCELED,
                        "canceled");
            }
            // Cleared so a second finish call reports nothing more.
            accountResponse = null;
        }
        super.finish();
    }

    public final void onLoginSuccess(CachedYandexAccount account) {
        AccountManagerApi manager = AccountManagerFactory.createManager(this, config);
        // If an account with this uid is already stored, the new data is copied onto the first one
        // found and that object is saved in its place.
        List<CachedYandexAccount> accounts = manager.getAccountsByUid(account.getUid());
        if (accounts.size() > 0) {
            CachedYandexAccount cachedYandexAccount = accounts.get(0);
            cachedYandexAccount.copyFrom(account);
            account = cachedYandexAccount;
        }
        manager.addAccount(account);
        AuthAnalytics.logAccountAction(account, "xtoken");

        ConfigData configData = config.configData;
        // The account is already saved by this point; a missing required uid only shows a toast
        // and keeps the screen open with no result.
        boolean requiredUidIsEmpty = configData.isUidRequired() && account.getUid() == null;
        if (requiredUidIsEmpty) {
            new StringBuilder("Required UID is null for account: ")
                    .append(account.name).append("(").append(account.type)
                    .append(")");
            ErrorAnalytics.reportNullUid("onLoginSuccess");
            Toast.makeText(this, R.string.am_error_try_again, Toast.LENGTH_LONG).show();
            return;
        }
        String name = account.name;
        String type = account.type;
        final Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, type);
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, name);
        resultBundle = bundle;

        // The same type-and-name bundle goes to the caller through setResult and to the account
        // manager through finish.
        setResult(RESULT_OK, new Intent().putExtras(resultBundle));
        finish();

        // Runs after finish, which only marks the activity to close and does not stop this method.
        AuthAnalytics.logAuthenticationEnd(account.type);
        new StringBuilder("Successful login with account ").append(account.name)
                .append("(").append(account.type).append(")");
    }

    private boolean isSocialEnabled() {
        return AccountType.hasFlag(config.getAccountType(), AccountType.SOCIAL);
    }

    /**
     * Shown only without an external service and when SOCIAL or EXTERNAL_MAIL is set; e.g. type 6,
     * LOGIN | YANDEX_TEAM, has neither and hides it.
     */
    private boolean shouldShowSocialList() {
        return !hasExternalService()
                && (isSocialEnabled() || AccountType.hasFlag(config.getAccountType(), AccountType.EXTERNAL_MAIL));
    }

    public final boolean hasExternalService() {
        return externalService != null;
    }

    @Override
    public final void onVisibilityChanged(final boolean visible) {
        // A shown keyboard hides the social list and the debug logo; the list is toggled only when
        // it belongs on screen at all.
        if (shouldShowSocialList()) {
            socialListContainer
                    .setVisibility(visible ? View.GONE : View.VISIBLE);
        }
        debugLogo.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public final boolean hasBackButton() {
        return true;
    }
}
