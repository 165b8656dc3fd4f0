/*
 * A retained dialog fragment asks the user for an account's password, and a captcha answer when
 * the server sends one, and obtains a PAYMENT service token through a CredentialsViewModel held in
 * a separate fragment. newArguments builds the arguments that onCreateView unpacks, and
 * onActivityCreated finds or creates the model and renders its state. A click on the get-token
 * button puts credentials on the model and starts the request. updateUi, also run from
 * onRetryRequested, either caches the token, notifies the PaymentTokenListener and dismisses, or
 * shows server errors and a captcha. The updatingUi flag, shared with the two text watchers, stops
 * text set by code from clearing the model's errors.
 */
package com.yandex.auth.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.Credentials;
import com.yandex.auth.R;
import com.yandex.auth.base.ConfigProvider;
import com.yandex.auth.base.RetryListener;
import com.yandex.auth.db.AccountDatabaseHelper;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.login.CredentialsState;
import com.yandex.auth.login.CredentialsViewModel;
import com.yandex.auth.network.PinningManager;
import com.yandex.auth.accounts.FragmentPinningListener;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.ClearTextListener;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.DependentViewEnabler;
import com.yandex.auth.util.TargetFragmentProvider;
import com.yandex.auth.util.WebLinkOpener;
import com.yandex.auth.widget.AmEditText;
import com.yandex.sslpinning.core.PinningListener;

/**
 * In order to start using this dialog, call the factory method {@link #newArguments(AmConfig, String, Bundle)} and start dialog
 * via {@link PaymentTokenGetter}
 */
public class PaymentTokenDialog extends DialogFragment implements View.OnClickListener,
        View.OnFocusChangeListener, RetryListener, ConfigProvider {
    /**
     * Created in onActivityCreated and registered with the PinningManager singleton only between
     * onResume and onPause.
     */
    private PinningListener pinningListener;

    /**
     * Rebuilt from the "config" argument in onCreateView and handed out through getConfig.
     */
    private AmConfig config;

    private TextView accountView;
    private AmEditText passwordView;
    private AmEditText captchaInput;
    private View progressBar;
    private ImageView captchaView;
    private TextView passwordError;
    private TextView captchaError;
    private Button getTokenButton;
    private Button forgotPassword;

    /**
     * Last focused editText view. Used to focus edit when dialog is reconstructed.
     */
    private int lastFocusedViewId;

    /**
     * Bare login from the "account" argument; the screen shows it with a domain suffix, but the
     * cached token is saved under this value alone.
     */
    private String account;
    /**
     * Successfully acquired token data
     */
    private AuthToken acquiredToken;

    /**
     * Optional caller options, possibly null; only the "ok_button" key is read.
     */
    private Bundle bundle;

    /**
     * Package-private so the watchers can clear its error fields; kept across recreation because
     * the instance is retained.
     */
    CredentialsViewModel model;
    /**
     * True only while updateUi runs, so that text cleared by updateUi is not treated by the
     * watchers as user input.
     */
    boolean updatingUi;

    /**
     * Keys written here are the ones onCreateView reads back; a null options bundle is stored
     * as-is.
     */
    public static Bundle newArguments(AmConfig config, String account, @Nullable Bundle bundle) {
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putBundle("config", ConfigBuilder.toBundle(config));
        args.putBundle("options", bundle);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this fragment and its model field alive across configuration changes, which is why
        // onActivityCreated creates the model only when it is still null.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A fully transparent window background, so only the inflated layout draws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        final Context actContext = getActivity();
        PaymentTokenListener listener = getListener();
        // Fails fast because the result callbacks would have nowhere to go; the activity is
        // checked first, then the target fragment.
        if (listener == null) {
            throw new IllegalArgumentException("Activity or fragment should implement PaymentTokenListener");
        }

        Bundle args = getArguments();
        account = args.getString("account");
        config = ConfigBuilder.configFromBundle(args.getBundle("config"));
        bundle = args.getBundle("options");
        AuthHelper.create(getActivity(), config).setActivity(getActivity());

        View view = inflater.inflate(R.layout.am_payment_token, container, false);

        accountView = (TextView) view.findViewById(R.id.am_payment_token_account);
        passwordView = (AmEditText) view.findViewById(R.id.am_payment_token_password);
        passwordError = (TextView) view.findViewById(R.id.am_payment_token_password_error);
        captchaView = (ImageView) view.findViewById(R.id.am_payment_token_captcha_image);
        captchaInput = (AmEditText) view.findViewById(R.id.am_payment_token_captcha_input);
        captchaError = (TextView) view.findViewById(R.id.am_payment_token_captcha_error);
        forgotPassword = (Button) view.findViewById(R.id.am_payment_token_forgot_password);
        getTokenButton = (Button) view.findViewById(R.id.am_payment_token_get_token);
        progressBar = view.findViewById(R.id.am_progress);
        // The progress view is optional in the layout; when present, its inner circle spins with
        // an endlessly repeating animation.
        if (progressBar != null) {
            View progressCircle = progressBar.findViewById(R.id.am_progress_view);
            Animation animation = AnimationUtils.loadAnimation(
                    AppContext.getContext(), R.anim.ui_kit_progress);
            animation.setRepeatCount(Animation.INFINITE);
            progressCircle.startAnimation(animation);
        }

        // Both buttons route to onClick, which tells them apart by view id.
        forgotPassword.setOnClickListener(this);
        getTokenButton.setOnClickListener(this);

        // Focus changes feed lastFocusedViewId, so onResume can give focus back to the captcha
        // field.
        passwordView.setOnFocusChangeListener(this);
        captchaInput.setOnFocusChangeListener(this);

        String ldomain = actContext.getString(R.string.reg_login_domain);
        accountView.setText(account + ldomain);

        // Change button text
        if(bundle != null && bundle.containsKey("ok_button")) {
            // containsKey alone is not enough, because the stored value can still be null; in that
            // case the layout's default label stays.
            String okButton = bundle.getString("ok_button");
            if(okButton != null) {
                getTokenButton.setText(okButton);
            }
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pinningListener = new FragmentPinningListener(getFragmentManager());

        // Opens the soft keyboard together with the dialog.
        getDialog().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TargetFragmentProvider fragmentProvider =
                new TargetFragmentProvider<>(
                        getFragmentManager(), this, CredentialsViewModel.class);
        // The null check keeps an existing model and its state on recreation instead of resetting
        // it to INITIAL.
        if(model == null) {
            model = (CredentialsViewModel) fragmentProvider.getOrCreate();
            model.state = CredentialsState.INITIAL;
        }

        // Renders whatever the model already holds, so a recreated dialog shows a finished result
        // or its errors straight away.
        updateUi();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Watchers are added after super.onViewStateRestored has put back the saved text, so that
        // restored text does not reach them.
        passwordView.addTextChangedListener(
                new ClearTextListener(passwordView, passwordError));
        passwordView.addTextChangedListener(new PasswordWatcher(this));

        captchaInput.addTextChangedListener(new ClearTextListener(captchaInput, captchaError));
        captchaInput.addTextChangedListener(new CaptchaWatcher(this));

        // Ties the enabled state of the get-token button to the two inputs.
        DependentViewEnabler.watchAll(new EditText[]{passwordView, captchaInput}, new View[]{getTokenButton});
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed; onPause removes the same instance.
        PinningManager.getInstance().addListener(pinningListener);

        // Only the captcha field gets its focus restored here; the password field is not
        // refocused.
        if (lastFocusedViewId == captchaInput.getId()) {
            captchaInput.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        PinningManager.getInstance().removeListener(pinningListener);
    }

    /**
     * Reveals an error label that collapseView hid: its height wraps the content again, it is
     * raised above its siblings, and the parent is asked to lay out again.
     */
    private static void expandView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);
        view.bringToFront();
        AuthHelper.requestParentLayout(view);
    }

    /**
     * Hides a label by giving it zero height rather than GONE, so it keeps its place in the layout
     * for expandView.
     */
    private static void collapseView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = 0;
        view.setLayoutParams(lp);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A window feature must be requested before the dialog gets its content, hence right after
        // creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.am_payment_token_forgot_password) {
            // Opens the password-recovery link for the configured service and leaves the dialog
            // open.
            WebLinkOpener.openRememberPasswordUrl(getActivity(), config);
            return;
        }

        if (id == R.id.am_payment_token_get_token) {

            String password;
            String captchaAnswer = null;

            String userPassword = passwordView.getText().toString();
            boolean allowed;

            // A blank password stops the request with no message; a blank answer does the same
            // while the captcha field is visible.
            if (CommonUtils.isBlank(userPassword)) {
                allowed = false;
            } else {
                password = userPassword;

                // The captcha field is visible only after updateUi received a captcha image, so an
                // answer is required only then.
                if (captchaInput.getVisibility() == View.VISIBLE) {
                    String userCaptcha = captchaInput.getText().toString();

                    if (CommonUtils.isBlank(userCaptcha)) {
                        allowed = false;
                    } else {
                        allowed = true;
                        captchaAnswer = userCaptcha;
                    }
                } else {
                    // No captcha
                    allowed = true;
                    captchaAnswer = null;
                }

                if (allowed) {
                    Credentials credentials = new Credentials(account)
                            .withPassword(password)
                            .withCaptchaAnswer(captchaAnswer);
                    // The credentials are put on the model before requestToken is called below.
                    model.credentials = (credentials);
                }
            }

            if (allowed) {
                // The button stays disabled and the progress stays visible until updateUi handles
                // the result; on failure updateUi hides the progress again.
                getTokenButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                model.requestToken(AmTypes$Service.PAYMENT, null);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Tracked only while resumed, so focus moves made during setup or teardown do not
        // overwrite the remembered view.
        if(isResumed()) {
            if (hasFocus) {
                lastFocusedViewId = view.getId();
            } else if (lastFocusedViewId == view.getId()) {
                lastFocusedViewId = 0;
            }
        }
    }

    private PaymentTokenListener getListener() {
        // Prefers the activity over the target fragment when both implement the listener, and
        // returns null when neither does.
        return PaymentTokenGetter.findListener(getActivity(), getTargetFragment());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancellation is reported only if a listener can still be found.
        PaymentTokenListener listener = getListener();
        if (listener != null) {
            listener.paymentTokenCancelled();
        }
    }

    @Override
    public final AmConfig getConfig() {
        return config;
    }

    @Override
    public final void onRetryRequested() {
        // Re-renders from the model's current state.
        updateUi();
    }

    private void updateUi() {
        updatingUi = true;

        // Only FINISHED changes the views; every other state leaves them as they are.
        switch (model.state) {
            case FINISHED:
                String msg = model.getErrorStatus();
                // Status "ok" means success: the token is saved under the bare login with no
                // partition, so PaymentTokenGetter.getPaymentToken can return it while it is
                // unexpired.
                if("ok".equals(msg)) {
                    // Cache valid token
                    acquiredToken = model.getResult();
                    FragmentActivity activity = getActivity();
                    // The save is skipped when no activity is attached, but the listener is still
                    // notified below.
                    if (activity != null) {
                        AccountDatabaseHelper db = AccountDatabaseHelper.getInstance(activity.getApplication());
                        db.saveToken(acquiredToken, account, null);
                    }
                    // Notify that token was acquired
                    PaymentTokenListener listener = getListener();
                    listener.paymentTokenAcquired(acquiredToken.token);
                    // Close dialog
                    Dialog dialog = getDialog();
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if(window != null) {
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        }
                        // dismiss, unlike cancel, does not trigger onCancel, so
                        // paymentTokenCancelled is not sent after a success.
                        dialog.dismiss();
                    }
                    break;
                }
                // Reset UI
                progressBar.setVisibility(View.GONE);
                passwordView.setState(0);
                captchaInput.setState(0);
                collapseView(passwordError);
                collapseView(captchaError);
                // Process server errors
                String newPasswordError = model.passwordError;
                if (newPasswordError != null) {
                    // The rejected password is wiped; because updatingUi is set, PasswordWatcher
                    // leaves model.passwordError in place during this setText.
                    passwordView.setText("");
                    passwordView.setErrorState();
                    passwordError.setText(newPasswordError);
                    expandView(passwordError);
                }
                // With a captcha bitmap both captcha views show, with an empty input; without one
                // they are hidden, and onClick stops requiring an answer.
                Bitmap captchaImage = model.getCaptchaBitmap();
                if (captchaImage != null) {
                    captchaInput.setVisibility(View.VISIBLE);
                    captchaView.setVisibility(View.VISIBLE);
                    captchaView.setImageBitmap(captchaImage);
                    captchaInput.setText("");
                } else {
                    captchaInput.setVisibility(View.GONE);
                    captchaView.setVisibility(View.GONE);
                }
                String newCaptchaError = model.captchaError;
                if (newCaptchaError != null) {
                    captchaInput.setErrorState();
                    captchaError.setText(newCaptchaError);
                    expandView(captchaError);
                    // A captcha error also blanks the text of the password error label.
                    passwordError.setText("");
                }
                break;
            default:
        }

        // Reset after success too, so later text changes count as user edits again.
        updatingUi = false;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // For a retained instance, clearing the dismiss message keeps the dialog's dismiss
            // callback from being delivered when the view is destroyed during a configuration
            // change.
            if (getRetainInstance()) {
                dialog.setDismissMessage(null);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (model != null) {
            // Clears the model fragment's target, so it holds no reference to this detached
            // dialog.
            model.setTargetFragment(null, 0);
        }
    }
}
