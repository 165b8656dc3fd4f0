/*
 * Final registration screen. Once the activity exists, it starts a client-token request through a
 * retained FinishTaskFragment and shows progress until onTokenReceived is called back. On success
 * it builds an account from the stored registration prefs, adds it to the account manager, logs
 * analytics, clears the form and finishes the activity with the new account as the result. On
 * failure it shows the error dialog. Try again re-runs the request and cancel closes the activity.
 */
package com.yandex.auth.reg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.reg.data.OAuthResponse;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.reg.tasks.ClientTokenListener;
import com.yandex.auth.reg.tasks.ClientTokenTask;
import com.yandex.auth.reg.validation.FinishValidator;
import com.yandex.auth.reg.validation.FormValidator;
import com.yandex.auth.util.CommonUtils;

public class FinishFragment extends RegistrationFragment implements View.OnClickListener, ClientTokenListener {
    private static final String TAG = CommonUtils.getClassTag(FinishFragment.class);

    /**
     * Kept across recreation with its task; findOrCreateFragment points it at this fragment and
     * onDetach clears that link.
     */
    private FinishTaskFragment taskFragment;

    private Button tryAgainButton;

    private Button cancelButton;

    private SharedPreferences prefs;

    @Override
    protected final FormValidator createValidator() {
        return new FinishValidator(this);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.am_reg_finish;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tryAgainButton = (Button) view.findViewById(R.id.try_again);
        cancelButton = (Button) view.findViewById(R.id.cancel);

        tryAgainButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected final int getHeaderResId() {
        return R.string.reg_finish_header;
    }

    @Override
    protected final void bindFieldWatchers() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefs = AuthHelper.getRegistrationPrefs();
        // Looked up by tag first, so after recreation the existing instance and the task it holds
        // are reused and re-targeted here.
        taskFragment = findOrCreateFragment(FinishTaskFragment.class, "Reg.AfterRegistration");
        // Shown on every activity creation; onTokenReceived hides it again.
        showProgress();

        // Only a fresh start launches a request; after a restore, the task held by the retained
        // fragment is left as it is.
        if (savedInstanceState == null) {
            // Any older task is cancelled before the new one is stored in its place.
            RetainedFragment.cancelTask(taskFragment.task);
            ClientTokenTask task = new ClientTokenTask(taskFragment, taskFragment.getRegistrationConfig());
            taskFragment.task = task;
            task.execute(new Void[0]);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The retained fragment outlives this one, so its target is cleared; getListener then
        // returns null.
        detachTarget(taskFragment);
    }


    @Override
    public void onClick(View v) {
        if (v == tryAgainButton) {
            // Stays disabled until onTokenReceived re-enables it, so repeated taps do not start
            // overlapping requests.
            tryAgainButton.setEnabled(false);
            showProgress();
            RetainedFragment.cancelTask(taskFragment.task);
            ClientTokenTask task = new ClientTokenTask(taskFragment, taskFragment.getRegistrationConfig());
            taskFragment.task = task;
            task.execute(new Void[0]);

        } else if (v == cancelButton) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public final void onTokenReceived(OAuthResponse response) {
        hideProgress();
        tryAgainButton.setEnabled(true);

        if (response.getStatus() == ResponseStatus.OK) {


            SharedPreferences prefs = this.prefs;

            // The registration type picks the login. "phonish" uses the stored phone with account
            // type "phone"; any other type, including null, uses the stored login with "login".
            String type = prefs.getString("registration.type", null);
            String typeValue = "login";
            String login = prefs.getString("registration.form.login", null);

            if ("phonish".equals(type)) {
                typeValue = "phone";
                login = prefs.getString("registration.form.phone", null);
            }

            AuthToken token = response.oauthToken;
            YandexAccount account = YandexAccount.newInstance(login, token.token, token.scope, typeValue, this.getConfig().getAffinity());

            new StringBuilder().append("Saving account: ")
                    .append(account.toString()).toString();

            YandexAccountManager.from(this.getActivity(), this.getConfig()).addAccount(account);
            AuthAnalytics.logAccountAction(account, "registration");
            AuthAnalytics.logRegistrationEnd(account.getAccountType());

            AuthHelper.clearRegistrationForm();

            // The type is read again after clearRegistrationForm, so retail prefs are stored only
            // if that call left "registration.type" in place.
            if ("retail".equals(this.prefs.getString("registration.type", null))) {
                RegistrationUtils.storeRetailPrefs(this.prefs);
            }

            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Hands the new account back to AuthenticatorActivity under the RETURN_NEW_ACCOUNT
                // action, with the system account type and the account name.
                Intent resultIntent = new Intent(FinishFragment.this.getActivity(), AuthenticatorActivity.class);
                resultIntent.setAction("com.yandex.auth.intent.RETURN_NEW_ACCOUNT");
                resultIntent.putExtra("accountType", Authenticator.getCurrentAccountTypeInSystem());
                resultIntent.putExtra("authAccount", account.name);

                // -1 is Activity.RESULT_OK.
                activity.setResult(-1, resultIntent);
                activity.finish();
            }
        } else {
            // No network field key is passed. Failures end in a dialog, or in the session-expired
            // dialog for a single "unknowntrack" error.
            showErrorDialog(response);
        }
    }


}
