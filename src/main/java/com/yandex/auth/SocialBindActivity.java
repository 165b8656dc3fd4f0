/*
 * Screen without a layout that binds a social account to an existing account. It reads an
 * authentication code and an account name from the launching intent, looks up the account, and
 * hands the code and the account password to a SocialAuthFlow. That flow reports back through the
 * Host and Callbacks methods here. Every terminal callback sets a result and finishes, so the
 * caller learns the outcome only through its own onActivityResult.
 */
package com.yandex.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.yandex.auth.base.AmActivity;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.social.Callbacks;
import com.yandex.auth.social.Host;
import com.yandex.auth.social.SocialAuthFlow;

public class SocialBindActivity extends AmActivity implements Host, Callbacks {

    // Inputs
    private String authCode;

    private String accountName;

    private SocialAuthFlow socialBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runSyncCommands();
        // Both extras are mandatory: a missing one throws IllegalStateException from onCreate
        // instead of continuing with null.
        authCode = getRequiredExtra("com.yandex.auth.EXTRA_AUTHENTICATION_CODE");
        accountName = getRequiredExtra("com.yandex.auth.EXTRA_ACCOUNT_NAME");
        YandexAccountManagerContract accountManager = YandexAccountManager.from(this, config);
        YandexAccount account = accountManager.getAccount(accountName);
        // An unknown account name ends the screen with RESULT_CANCELED and the status extra
        // account_not_found, and no flow is created.
        if (account == null) {
            Intent intent = new Intent();
            intent.putExtra("status", "account_not_found");
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            if (socialBinder == null) {
                socialBinder = new SocialAuthFlow(this, config, this);
            }
            socialBinder.start(authCode, account.getPassword(), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flow exists only when the account was found, so results arriving in any other case
        // are ignored.
        if (socialBinder != null) {
            socialBinder.onActivityResult(requestCode, resultCode, data);
        }
    }

    private String getRequiredExtra(String extra) {
        if (getIntent().getExtras() == null) {
            throw new IllegalStateException("Intent extras is null");
        }
        String var = getIntent().getExtras().getString(extra);
        if (var == null) {
            throw new IllegalStateException(extra + " can't be null.");
        }
        return var;
    }

    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onLoginResult(AuthToken authToken, String smsUrl, String status) {
    }

    @Override
    public final void onError(String socialNetworkCode, VolleyError error) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * A retry is reported as RESULT_OK with no data, unlike handleResult, which returns the intent
     * it is given.
     */
    @Override
    public final void onRetry() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void handleResult(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

}
