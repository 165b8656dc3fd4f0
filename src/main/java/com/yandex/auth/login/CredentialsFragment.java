/*
 * Login screen for login, password and optional captcha, backed by a CredentialsViewModel loader
 * whose CredentialsState renderState maps onto the views. INITIAL seeds the fields and credentials
 * from error data in the config and may resubmit at once with a captcha. RESULT either hands the
 * account to AuthenticatorActivity or shows the loader's errors. Text watchers attached after
 * view-state restore clear errors on edits, and isRendering tells them to ignore changes made by
 * rendering itself. Clicks submit credentials, open registration, or open password restore.
 */
package com.yandex.auth.login;

import android.accounts.AccountManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.Credentials;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.YandexAccountManagerContract;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.authenticator.password.CaptchaResult;
import com.yandex.auth.base.LoaderFragment;
import com.yandex.auth.util.ButtonBinder;
import com.yandex.auth.util.ClearTextListener;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.DependentViewEnabler;
import com.yandex.auth.util.KeyboardVisibilityDetector;
import com.yandex.auth.util.KeyboardVisibilityListener;
import com.yandex.auth.util.WebLinkOpener;
import com.yandex.auth.widget.AmEditText;

public final class CredentialsFragment extends LoaderFragment<CredentialsViewModel>
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener,
            CompoundButton.OnCheckedChangeListener, KeyboardVisibilityListener {

    private AmEditText loginInput;
    private AmEditText passwordInput;
    private Button loginButton;
    private CompoundButton showPasswordCheckBox;
    private TextView passwordErrorMessage;
    /**
     * Package-private so the text watchers can hide, clear and collapse the captcha views.
     */
    AmEditText captchaInput;
    ImageView captchaImage;
    TextView captchaErrorMessage;

    /**
     * True only while renderState runs. Watchers and clearPasswordError check it so text set by
     * rendering does not wipe the loader's errors.
     */
    boolean isRendering;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.am_credentials_fragment, container, false);
        findViews(view);
        initializeListeners(view);
        // Keyboard show and hide events reach onVisibilityChanged and are forwarded to the
        // activity.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityDetector(view, this));

        ButtonBinder.bind(new ButtonBinder(loginButton), view);

        return view;
    }

    private void findViews(View view) {
        loginInput = (AmEditText)view.findViewById(R.id.am_credentials_login_input);
        passwordInput = (AmEditText)view.findViewById(R.id.am_credentials_password_input);
        captchaInput = (AmEditText)view.findViewById(R.id.am_credentials_captcha_input);
        showPasswordCheckBox = (CompoundButton)view.findViewById(R.id.am_credentials_show_password);
        captchaImage = (ImageView) view.findViewById(R.id.am_credentials_captcha_image);
        passwordErrorMessage = (TextView)view.findViewById(R.id.am_credentials_password_error_message);
        captchaErrorMessage = (TextView)view.findViewById(R.id.am_credentials_captcha_error_message);
        loginButton = (Button)view.findViewById(R.id.am_credentials_login_button);

        loginInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
    }

    private void initializeListeners(View view) {
        if (loginButton != null) {
            loginButton.setOnClickListener(this);
        }
        if (showPasswordCheckBox != null) {
            showPasswordCheckBox.setOnCheckedChangeListener(this);
        }

        // Password input types can switch the field to a monospace font, so the default typeface
        // is set explicitly here and again after each type change.
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordErrorMessage.setOnLongClickListener(this);

        // INVISIBLE rather than GONE keeps the hidden buttons' space in the layout.
        if (getAuthActivity().hasExternalService()) {
            view.findViewById(R.id.am_login_credentials_restore_button).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.am_login_credentials_register_button).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.am_login_credentials_restore_button).setOnClickListener(this);
            view.findViewById(R.id.am_login_credentials_register_button).setOnClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // On relogin, social and phone accounts get no prefilled login and focus goes to the login
        // field. Other accounts get the login prefilled, focus on the password, and the relogin
        // message shown.
        if ("com.yandex.auth.intent.RELOGIN".equals(intent.getAction())) {
            String login = intent.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);

            YandexAccountManagerContract manager = YandexAccountManager.from(getActivity(), getConfig());
            YandexAccount account = manager.getAccount(login);
            String accountType = account.getAccountType();

            if (accountType.equals("social")
                    || accountType.equals("phone")) {
                loginInput.requestFocus();
            } else {
                loginInput.setText(login);
                passwordInput.requestFocus();
                passwordErrorMessage.setText(R.string.login_relogin);
                expandView(passwordErrorMessage);
            }
        }
        // Rendered after the relogin prefill so loader state is applied on top of it.
        renderState();

        AuthHelper.adjustSoftInputMode(getActivity(), savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Attached here, after saved text has been put back, so restoring the fields does not fire
        // the watchers and clear errors.
        loginInput.addTextChangedListener(new LoginTextWatcher(this));
        loginInput.addTextChangedListener(new ClearTextListener(passwordInput, passwordErrorMessage));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.addTextChangedListener(new ClearTextListener(passwordInput, passwordErrorMessage));
        captchaInput.addTextChangedListener(new CaptchaTextWatcher(this));
        captchaInput.addTextChangedListener(new ClearTextListener(captchaInput, captchaErrorMessage));
        DependentViewEnabler.watchAll(new EditText[]{loginInput, passwordInput, captchaInput}, new View[]{loginButton});
    }

    @Override
    protected final Class<CredentialsViewModel> getLoaderClass() {
        return CredentialsViewModel.class;
    }

    @Override
    protected final void startLoading() {
        renderState();
    }

    private void renderState() {
        isRendering = true;
        switch (loader.state) {
            case INITIAL:
                AmConfig config = getConfig();
                String selectedAccount = config.configData.mSelectedAccount;
                String selectedPassword = config.configData.mSelectedPassword;
                int errorCode = config.configData.mErrorCode;
                String errorMessage = config.configData.mErrorMessage;
                Bitmap captchaBitmap = null;
                String captchaUrl = null;
                String captchaAnswer = null;
                // 301 and 302 are the error codes that come with a captcha
                if (301 == errorCode || 302 == errorCode) {
                    captchaUrl = config.configData.mCaptchaKey;
                    captchaAnswer = config.configData.mCaptchaAnswer;
                    captchaBitmap = CommonUtils.bytesToBitmap(config.configData.mCaptchaImage);
                }
                // Afterwards INITIAL falls through into IDLE's break, so nothing else runs in this
                // pass.
                initFragmentState(selectedAccount, selectedPassword, captchaAnswer,
                        errorCode, errorMessage, captchaUrl, captchaBitmap);
            case IDLE:
                // do nothing
                break;
            case PROGRESS:
                break;
            // A non-null account means success and is passed to the activity, if one is attached;
            // a null account means the attempt failed, so its errors are shown.
            case RESULT:
                hideProgress();
                CachedYandexAccount account = loader.account;
                if (null != account) {
                    AuthenticatorActivity authActivity = getAuthActivity();
                    if (null != authActivity) {
                        authActivity.onLoginSuccess(account);
                    }
                } else {
                    showLoginErrors();
                }
                break;
        }
        isRendering = false;
    }

    private void initFragmentState(String selectedAccount, String selectedPassword, String captchaAnswer,
                                   int errorCode, String errorMessage, String captchaUrl, Bitmap captchaBitmap) {
        // With error code 0 there is nothing from the config to restore, so the fields stay as
        // they are and the loader simply becomes IDLE.
        if (0 == errorCode) {
            loader.state = CredentialsState.IDLE;
            return;
        }

        loginInput.setText(selectedAccount);
        passwordInput.setText(selectedPassword);

        Credentials credentials;
        // captchaAnswer is non-null only for the captcha error codes checked in renderState.
        credentials = new Credentials(selectedAccount)
                .withPassword(selectedPassword)
                .withCaptchaAnswer(captchaAnswer);
        loader.credentials = credentials;

        CaptchaResult captcha = new CaptchaResult();
        captcha.status = errorMessage;
        captcha.captchaKey = captchaUrl;
        captcha.captchaImage = captchaBitmap;

        loader.captchaResult = captcha;
        // Resubmits straight away using the captcha data taken from the config.
        loader.loginWithCaptcha(loader.captchaResult);
    }

    private void showLoginErrors() {
        // Each input is reset and both messages collapsed first, so only errors from the current
        // result remain visible.
        loginInput.setState(0);
        passwordInput.setState(0);
        captchaInput.setState(0);

        collapseView(passwordErrorMessage);
        collapseView(captchaErrorMessage);

        String error = loader.getErrorStatus();
        // An "invalid credentials" status marks the login field and empties the password.
        if ("invalid credentials".equals(error)) {
            loginInput.setErrorState();
            passwordInput.setText("");
        }

        String passwordError = loader.passwordError;
        if (null != passwordError) {
            passwordInput.setErrorState();
            passwordErrorMessage.setText(passwordError);
            expandView(passwordErrorMessage);
        }

        // Whether a captcha bitmap exists decides captcha visibility. onClick later reads that
        // visibility to decide whether an answer is required, and the input is emptied for the new
        // image.
        Bitmap captchaBitmap = loader.getCaptchaBitmap();
        if (null != captchaBitmap) {
            captchaInput.setVisibility(View.VISIBLE);
            captchaImage.setVisibility(View.VISIBLE);
            captchaImage.setImageBitmap(captchaBitmap);
            captchaInput.setText("");
        } else {
            captchaInput.setVisibility(View.GONE);
            captchaImage.setVisibility(View.GONE);
        }

        String captchaError = loader.captchaError;
        if (null != captchaError) {
            captchaInput.setErrorState();
            captchaErrorMessage.setText(captchaError);
            expandView(captchaErrorMessage);

            // A captcha error empties the password message text.
            passwordErrorMessage.setText("");
        }
    }

    final void clearPasswordError() {
        // Edits made while rendering must not discard the error being shown.
        if (!isRendering) {
            loader.passwordError = null;
        }
    }

    /**
     * Null when the fragment is detached or its host is not an AuthenticatorActivity.
     */
    private AuthenticatorActivity getAuthActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof AuthenticatorActivity) {
            return (AuthenticatorActivity)activity;
        } else {
            return null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.am_credentials_login_input || id == R.id.am_credentials_password_input) {
            if (hasFocus) {
                // The focused field is raised first and the show-password toggle after it, so the
                // toggle ends up drawn above the field.
                v.bringToFront();
                showPasswordCheckBox.bringToFront();
                AuthHelper.requestParentLayout(v);
            }
        }
    }

    @Override
    public void onClick(View v) {
        boolean credentialsValid = false;
        int id = v.getId();
        if (id == R.id.am_credentials_login_button) {
            String login = loginInput.getText().toString();
            String password = passwordInput.getText().toString();
            if (null != login && null != password) {
                String captcha = null;
                // A captcha answer is required only while the captcha input is visible. A blank
                // answer leaves credentialsValid false, so nothing is submitted and no progress is
                // shown.
                boolean captchaNeeded = captchaInput.getVisibility() == View.VISIBLE;
                if (captchaNeeded) {
                    captcha = captchaInput.getText().toString();

                    if (CommonUtils.isBlank(captcha)) {
                        credentialsValid = false;
                    } else {
                        credentialsValid = true;
                    }
                } else {
                    credentialsValid = true;
                }

                if (credentialsValid) {
                    Credentials credentials = new Credentials(login)
                            .withPassword(password)
                            .withCaptchaAnswer(captcha);
                    loader.credentials = credentials;
                }
            }
            if (credentialsValid) {
                showProgress();
                loader.login(null, getAuthActivity().externalService);
            }
        } else if (id == R.id.am_login_credentials_register_button) {
            getAuthActivity().startRegistration();
        } else if (id == R.id.am_login_credentials_restore_button) {
            WebLinkOpener.openRememberPasswordUrl(getActivity(), getConfig());
            AuthAnalytics.logRestorePassword();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.am_credentials_show_password) {
            // The type is rebuilt from plain text plus either the visible or the hidden password
            // variation. The cursor position is saved and restored around setInputType, and the
            // typeface is reset after it.
            int type = InputType.TYPE_CLASS_TEXT;
            if (isChecked) {
                type |= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            } else {
                type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            int selectionIndex = passwordInput.getSelectionStart();
            passwordInput.setInputType(type);
            passwordInput.setSelection(selectionIndex);
            passwordInput.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        int id = v.getId();
        if (id == R.id.am_credentials_password_error_message) {
            // A long press shows the full status as a toast and copies it to the clipboard. The
            // text ClipboardManager is used before Honeycomb, and the content ClipboardManager
            // with a labelled ClipData from Honeycomb on. Clipboard failures are caught and the
            // press still counts as handled.
            String errorText = loader.getErrorStatus();

            Toast.makeText(getActivity(), errorText, Toast.LENGTH_LONG).show();

            Context context = getActivity();
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    //noinspection deprecation
                    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(errorText);
                } else {
                    android.content.ClipboardManager clipboard
                            = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Error status", errorText);
                    clipboard.setPrimaryClip(clip);
                }
            } catch (Exception e) {
                e.toString();
            }

            handled = true;
        }
        return handled;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Keyboard visibility is passed straight to the host activity.
        getAuthActivity().onVisibilityChanged(visible);
    }

}
