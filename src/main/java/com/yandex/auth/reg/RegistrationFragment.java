/*
 * Shared base for registration screens. It owns the form validator, maps field keys to input and
 * error views, and redraws those views when the validator reports a change. onCreate builds the
 * validator and restores saved field states, and onCreateView inflates the layout and builds the
 * key maps. onViewStateRestored then attaches watchers and redraws. showError turns server errors
 * on known fields into field errors; anything else becomes a dialog, a network field error or a
 * session-expired dialog. A connectivity receiver is registered from onCreate to onDestroy.
 */
package com.yandex.auth.reg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.base.ProgressFragment;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.reg.validation.FieldState;
import com.yandex.auth.reg.validation.FormState;
import com.yandex.auth.reg.validation.FormValidator;
import com.yandex.auth.reg.validation.FormValidatorListener;
import com.yandex.auth.util.ClickableLinkMovement;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.LinkClickListener;
import com.yandex.auth.util.WebLinkOpener;
import com.yandex.auth.widget.AmEditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common superclass for all registration fragments.
 * Includes validation, error formatting
 */
public abstract class RegistrationFragment extends ProgressFragment implements FormValidatorListener, LinkClickListener {
    private static final String TAG = CommonUtils.getClassTag(RegistrationFragment.class);

    /**
     * Null until onActivityCreated runs; showError dereferences it for field errors.
     */
    protected ErrorLocalizer errorFormatter;

    protected boolean progressShown2 = false;

    /**
     * SessionRestoreDialog calls this on the fragment it is about to add.
     */
    public final void setProgressShown() {
        this.progressShown2 = true;
    }
    /**
     * Validator. Defines form rules and requirements
     */
    protected FormValidator validator;

    /**
     * Map between server error fields and field keys
     */
    protected Map<String, String> fieldErrorKeys = new HashMap<String, String>();

    /**
     * Map between field keys and edittexts
     * Needed to read current input and show errors
     */
    Map<String, Integer> fieldViewIds = new HashMap<String, Integer>();

    /**
     * Map between field keys and views to show error detail messages
     */
    private Map<String, Integer> errorViewIds = new HashMap<String, Integer>();

    /**
     * Stores current rootView
     * Needed for retrieving view by id when form validation state changes, e.g. when error occurs
     */
    private View contentView;


    public RegistrationFragment() {
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls need getActivity() to be
     * non-null.
     */
    private BroadcastReceiver connectivityReceiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing validator is kept; otherwise the subclass hook supplies one, NoOpValidator
        // by default.
        if (validator == null) {
            validator = createValidator();
        }
        // A field is restored only when both its state key and detail key are present; a field
        // missing either keeps its fresh state. The error code is read from
        // "validation.result.<key>.error.message", and the message from the detail key.
        if (savedInstanceState != null) {
            FormState currentState = validator.state;
            Bundle state = savedInstanceState;
            if (state != null) {
                for (FieldState fieldState : currentState.fields) {
                    String key = fieldState.key;
                    String stateKey = FormState.getStateKey(key);
                    String detailKey = FormState.getDetailKey(key);
                    String detailKey2 = "validation.result." + key + ".error.message";

                    if (state.containsKey(stateKey) &&
                            state.containsKey(detailKey)) {

                        fieldState.state = state.getInt(stateKey);
                        fieldState.errorCode = state.getString(detailKey2);
                        fieldState.errorMessage = state.getString(detailKey);
                    }
                }
            }
        }

        // Created after the validator exists, since the receiver reads fragment.validator when the
        // connection returns.
        connectivityReceiver = new ConnectivityReceiver(this);
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(connectivityReceiver);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored because updateFieldStates looks views up through contentView rather than the
        // activity.
        contentView = inflater.inflate(getLayoutResId(), container, false);

        // Rebuilt from the subclass hooks on every view creation. fieldErrorKeys turns server
        // error field names into field keys for showError. fieldViewIds drives bindFieldWatchers
        // and updateFieldStates.
        fieldErrorKeys = createFieldErrorKeys();
        fieldViewIds = createFieldViewIds();
        errorViewIds = createErrorViewIds();

        return contentView;
    }

    /**
     * Sets the EULA text and sends link taps from the ClickableLinkMovement instance to
     * onLinkClicked. The link goes through a weak reference, so the movement method does not keep
     * this fragment reachable. URL spans are then replaced.
     */
    protected final void linkifyText(TextView textView) {
        textView.setText(RegistrationUtils.getEulaText(getActivity()));

        ClickableLinkMovement mm = ClickableLinkMovement.getInstance();
        mm.listener = new WeakReference<>(this);
        textView.setMovementMethod(mm);
        AuthHelper.replaceUrlSpans(textView);
    }

    @Override
    public final void onLinkClicked(String link) {
        WebLinkOpener.openUrl(getActivity(), link, getConfig());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        errorFormatter = new ErrorLocalizer(getActivity().getResources());
        AuthAnalytics.logRegistrationStart(getConfig());

        TextView headerTextView = (TextView) getActivity().findViewById(R.id.am_header);
        // A header id of 0 or less hides the header; a positive id is shown, as in FinishFragment.
        // The header view belongs to the activity layout, not this fragment's.
        if (getHeaderResId() > 0) {
            headerTextView.setText(getHeaderResId());
            headerTextView.setVisibility(View.VISIBLE);
        } else {
            headerTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by ConnectivityReceiver for each field whose network error is cleared after
     * reconnection; empty by default.
     */
    protected void onNetworkErrorView(View tv) {

    }

    /**
     * Hook for a field that lost focus; empty by default.
     */
    protected void onViewFocusLost(View view) {

    }

    /**
     * Used by onCreate only when no validator is set yet.
     */
    protected FormValidator createValidator() {
        return new NoOpValidator(this);
    }

    /**
     * These hooks each return a new empty map by default; onCreateView calls them.
     */
    protected Map<String, String> createFieldErrorKeys() {
        return new HashMap<String, String>();
    }

    protected Map<String, Integer> createFieldViewIds() {
        return new HashMap<String, Integer>();
    }

    protected Map<String, Integer> createErrorViewIds() {
        return new HashMap<String, Integer>();
    }

    /**
     * Looks each mapped view up in the activity and attaches a FieldChangeWatcher only to EditText
     * instances; other view types get none.
     */
    protected void bindFieldWatchers() {
        Activity activity = getActivity();
        if (activity != null) {
            for (Map.Entry<String, Integer> field : fieldViewIds.entrySet()) {
                String key = field.getKey();
                View field1 = activity.findViewById(field.getValue());
                if (field1 instanceof EditText) {
                    TextWatcher watcher = new FieldChangeWatcher(this, key);
                    ((EditText) field1).addTextChangedListener(watcher);
                }
            }
        }
    }

    /**
     * Replaces current fragment with the provided one
     */
    protected final void replaceFragment(RegistrationFragment fragment) {
        // Progress is hidden even when the transaction is skipped below.
        hideProgress();

        // commit() after the state has been saved throws IllegalStateException, so nothing is
        // committed unless resumed.
        if (!isResumed()) return;

        // Adds on top of the current screen and records the step on the back stack, so Back
        // returns here.
        getFragmentManager().beginTransaction().add(R.id.reg_fragment_layout_main, fragment).addToBackStack((String) null).commit();
    }

    /**
     * Clears the target so a retained fragment that outlives this one holds no reference to it;
     * null is ignored.
     */
    protected static void detachTarget(RetainedFragment fragment) {
        if (fragment != null) {
            fragment.setTargetFragment(null, 0);
        }
    }

    /**
     * Method for creating non UI fragments which save their state.
     *
     * @param cls     Class of some {@link RetainedFragment} subclass
     * @param tag     tag for fragment to enable retrieving it from backstack
     * @param <A>     A {@link RetainedFragment} subclass
     * @return Instance of needed class
     */
    protected final <A extends RetainedFragment> A findOrCreateFragment(Class<A> cls, String tag) {
        FragmentManager manager = getFragmentManager();
        A fragment = (A) manager.findFragmentByTag(tag);
        // A missing fragment is created reflectively, which needs an accessible no-argument
        // constructor; instantiation failures are rethrown unchecked.
        if (fragment == null) {
            try {
                fragment = cls.newInstance();
            } catch (java.lang.InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            // Added as a headless fragment without a container. commit() is asynchronous, so
            // findFragmentByTag may not see it before the transaction runs.
            manager.beginTransaction().add(fragment, tag).commit();
        }
        // Set on every call, so an instance reused after recreation points at the new fragment.
        fragment.setTargetFragment(this, 0);

        return fragment;
    }

    /**
     * Utility method to show errors according to current fieidStates
     */
    private void updateFieldStates(FormState state, Map<String, Integer> fieldViewIds, Map<String, Integer> errorViewIds) {
        if (fieldViewIds == null || errorViewIds == null) {
            return;
        }

        // For each mapped field, state 1 marks the view selected and valid; any other state clears
        // selection and sets an AmEditText to state 0. State 2 then applies the error state and,
        // when a message and an error view both exist, expands the error view to wrap its text;
        // any other state collapses it to height 0. Example: a field going from 2 to 0 loses its
        // error styling and its error view shrinks to 0.
        for (Map.Entry<String, Integer> field : fieldViewIds.entrySet()) {
            String key = field.getKey();
            Integer viewId = field.getValue();
            Integer errorId = errorViewIds.get(key);
            // fieldState is dereferenced without a check, so the form state needs an entry for
            // each key in fieldViewIds.
            FieldState fieldState = state.getField(key);
            TextView errorView = null;
            if (errorId != null) {
                errorView = (TextView) contentView.findViewById(errorId);
            }

            View fieldView = contentView.findViewById(viewId);
            if (fieldState.state == 1) {
                fieldView.setSelected(true);
                if (fieldView instanceof AmEditText) {
                    ((AmEditText) fieldView).setValidState();
                }
            } else {
                fieldView.setSelected(false);
                if (fieldView instanceof AmEditText) {
                    ((AmEditText) fieldView).setState(0);
                }
            }

            if (fieldState.state == 2) {

                if (fieldView instanceof AmEditText) {
                    ((AmEditText) fieldView).setErrorState();

                    // bringToFront changes the child order, so the parent is asked to lay out
                    // again.
                    fieldView.bringToFront();
                    fieldView.getParent().requestLayout();
                }

                String message = fieldState.errorMessage;

                if (message != null && errorView != null) {
                    ViewGroup.LayoutParams lp = errorView.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    errorView.setText(message);
                    errorView.setLayoutParams(lp);

                    errorView.bringToFront();
                    errorView.getParent().requestLayout();
                }
            } else {
                if (errorView != null) {
                    ViewGroup.LayoutParams lp = errorView.getLayoutParams();
                    lp.height = 0;
                    errorView.setLayoutParams(lp);
                }
            }
        }
    }

    public final void showError(ApiResponse response) {
        showError(response, null);
    }

    /**
     * networkErrorKey names the field that should show a network failure instead of a dialog; the
     * one-argument form passes null.
     */
    public final void showError(ApiResponse response, String networkErrorKey) {
        new StringBuilder().append("Common error Data: ")
                .append(response).toString();

        if (response.getStatus() == ResponseStatus.ERROR) {
            // Errors whose field maps to a form key are logged, localized and stored as state 2
            // with the server code and display message. Each error on an unmapped field triggers
            // showErrorMessage for the whole response, once per such error.
            for (ApiError error : response.errors) {

                String field = fieldErrorKeys.get(error.field);
                if (field != null) {
                    AuthAnalytics.logRegistrationError(error);
                    errorFormatter.localize(error);
                    validator.setFieldStateDetail(field, 2,
                            error.code, error.getDisplayMessage());
                } else {
                    AuthAnalytics.logApiResponseError(response);
                    showErrorMessage(response, networkErrorKey);
                }
            }
        } else {
            // Any status other than ERROR skips field matching entirely.
            AuthAnalytics.logApiResponseError(response);
            showErrorMessage(response, networkErrorKey);
        }

    }


    /**
     * Empty hook; SessionRestoreDialog calls it on a new AccountFragment.
     */
    public void onFormReady() {

    }

    protected final void showErrorDialog(ApiResponse response) {
        showErrorMessage(response, null);
    }

    private void showErrorMessage(ApiResponse response, String networkErrorKey) {

        List<ApiError> errors = response.errors;
        // Progress is hidden first on every path.
        hideProgress();
        // Only exactly one error with code "unknowntrack" opens the session dialog; the same code
        // among several errors takes the message path.
        if (errors != null && errors.size() == 1 && "unknowntrack".equals(errors.get(0).code)) {
            showSessionExpiredDialog();
        } else {
            // A network failure with a field key becomes that field's error with code "network",
            // which ConnectivityReceiver clears on reconnection.
            if (networkErrorKey != null && response.getStatus() == ResponseStatus.NETWORK_ERROR) {
                String message = getString(R.string.reg_error_network);
                validator.setFieldStateDetail(networkErrorKey, 2, "network", message);
            } else {
                Activity activity = getActivity();
                ErrorLocalizer formatter = new ErrorLocalizer(activity.getResources());

                StringBuilder messageBuilder = new StringBuilder();
                // Without errors the status message is shown; with errors, a dialog is shown only
                // when at least one error is not marked required.
                boolean showDialog = errors == null || errors.isEmpty();
                // Example: a required error A and a non-required error B give both messages, each
                // followed by a newline, in one dialog. With A alone, no dialog is shown.
                for (ApiError error : CommonUtils.nonNullIterable(errors)) {
                    formatter.localize(error);
                    if (error.getDisplayMessage() != null) {
                        messageBuilder.append(error.getDisplayMessage())
                                .append("\n");
                    }
                    showDialog = showDialog || !error.required;
                }
                // When no error carries a display message, the generic message for the response
                // status is used.
                if (messageBuilder.length() == 0) {
                    messageBuilder.append(ErrorLocalizer.getErrorMessage(activity.getResources(), response.getStatus()));
                }

                if (showDialog) {
                    AuthHelper.showMessage(activity, messageBuilder.toString());
                }
            }
        }

    }

    /**
     * Overridable; the default shows a SessionRestoreDialog under a fixed tag.
     */
    protected void showSessionExpiredDialog() {
        SessionRestoreDialog sessionRestoreDialog = new SessionRestoreDialog();
        sessionRestoreDialog.show(getFragmentManager(), "session_expired_dialog");
    }

    @Override
    public void onValidationChanged(FormState formState) {
        new StringBuilder().append("Validation state changed. Current state: ")
                .append(formState.toString()).toString();

        updateFieldStates(formState, fieldViewIds, errorViewIds);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // By this point onCreateView has built the field maps and the views exist, so the watchers
        // and the redraw find their targets.
        bindFieldWatchers();
        if (savedInstanceState != null) {
            // Restores progress from the flag written by onSaveInstanceState.
            if (savedInstanceState.getBoolean("state.registration.form.progressbar")) {
                showProgress();
            }
        }
        // Redraws from the validator's current state, including states restored in onCreate.
        if (validator != null) {
            onValidationChanged(validator.state);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (validator != null) {
            FormState state = validator.state;

            // Written under the same state and detail keys that onCreate checks when restoring.
            for (FieldState fieldState : state.fields) {
                String key = fieldState.key;
                outState.putInt(FormState.getStateKey(key), fieldState.state);
                outState.putString(FormState.getDetailKey(key), fieldState.errorCode);
                outState.putString(FormState.getDetailKey(key), fieldState.errorMessage);
            }
        }

        // The progress flag is saved only while a view exists, so state saved without a view
        // restores without progress.
        if (getView() != null) {
            outState.putBoolean("state.registration.form.progressbar", progressShown);
        }
    }

    /**
     * String resource for the header; 0 or less hides it.
     */
    protected abstract int getHeaderResId();

    /**
     * Layout inflated in onCreateView.
     */
    protected abstract int getLayoutResId();
}
