/*
 * Drives the account step of registration: first and last name, login, password with retype, and
 * account recovery by either a secret question or a phone number. Field edits reach either local
 * checks or server checks through text watchers and focus loss. Server checks run on the
 * AccountTasks fragment, and their callbacks land in the listener methods here. Both kinds of
 * check update field states on the shared validator, and each state change decides whether Next is
 * enabled. Entered values, cached questions, login suggestions and the recovery type are kept in
 * the registration SharedPreferences. onActivityCreated must run before any handler, because it
 * sets prefs and tasks and starts the init task that every later task is given.
 */
package com.yandex.auth.reg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.reg.app.ListDialogFragment;
import com.yandex.auth.reg.app.ListDialogFragment.OnItemSelectedListener;
import com.yandex.auth.reg.app.LocalizedListDialogFragment;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.HintQuestionResponse;
import com.yandex.auth.reg.data.PersonalInfoResult;
import com.yandex.auth.reg.data.PhoneNumberResponse;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.reg.data.SecretQuestion;
import com.yandex.auth.reg.data.ValidationResponse;
import com.yandex.auth.reg.data.ValidationWarningsResponse;
import com.yandex.auth.reg.tasks.HintQuestionValidationTask;
import com.yandex.auth.reg.tasks.HintQuestionsTask;
import com.yandex.auth.reg.tasks.LoginValidationTask;
import com.yandex.auth.reg.tasks.PasswordValidationTask;
import com.yandex.auth.reg.tasks.PhonishResendListener;
import com.yandex.auth.reg.tasks.PhonishValidationListener;
import com.yandex.auth.reg.tasks.PhonishValidationTask;
import com.yandex.auth.reg.tasks.PersonalInfoListener;
import com.yandex.auth.reg.validation.FormValidator;
import com.yandex.auth.reg.validation.RegistrationFormValidator;
import com.yandex.auth.reg.validation.FormState;
import com.yandex.auth.util.ButtonBinder;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.ui.DebouncedTextWatcher;
import com.yandex.auth.widget.PasswordStrengthBar;
import com.yandex.auth.widget.PasswordStrength;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountFragment extends RegistrationFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, OnItemSelectedListener, KeyboardHiddenCallback, HintQuestionsTask.Listener, PhonishValidationListener, PersonalInfoListener, PasswordValidationTask.Listener, PhonishResendListener, HintQuestionValidationTask.Listener, LoginValidationTask.Listener {
    private static final String TAG = CommonUtils.getClassTag(AccountFragment.class);
    /**
     * Package-private so AnswerWatcher can clear it when the custom question text changes;
     * assigned in onViewCreated.
     */
    EditText answerField;

    @Override
    protected final FormValidator createValidator() {
        return new RegistrationFormValidator(this);
    }

    /**
     * Maps field names as they appear in server validation errors to this form's field keys;
     * onQuestionValidationResult looks each error's field up here, so "hint_answer" becomes
     * "questionAnswer".
     */
    @Override
    protected final Map<String, String> createFieldErrorKeys() {
        Map<String, String> fieldNames = new HashMap<>();
        fieldNames.put("firstname", "firstName");
        fieldNames.put("lastname", "lastName");
        fieldNames.put("login", "login");
        fieldNames.put("password", "password");
        fieldNames.put("hint_answer", "questionAnswer");
        fieldNames.put("hint_question_id", "questionId");
        fieldNames.put("hint_question", "questionCustom");
        fieldNames.put("phone_number", "phone");
        return fieldNames;
    }

    /**
     * Maps form field keys to their input views; the keys are the same strings passed to the
     * validator throughout this class, such as "passwordRetype" and "questionCustom".
     */
    @Override
    protected final Map<String, Integer> createFieldViewIds() {
        Map<String, Integer> fieldViews2 = new HashMap<>();
        fieldViews2.put("firstName", R.id.am_account_first_name);
        fieldViews2.put("lastName", R.id.am_account_last_name);
        fieldViews2.put("login", R.id.am_account_login);
        fieldViews2.put("password", R.id.am_account_password);
        fieldViews2.put("passwordRetype", R.id.am_account_password_retype);
        fieldViews2.put("questionId", R.id.am_account_recovery_question_id);
        fieldViews2.put("questionAnswer", R.id.am_account_recovery_question_answer);
        fieldViews2.put("questionCustom", R.id.am_account_recovery_question_custom);
        fieldViews2.put("phone", R.id.am_account_recovery_phone);
        return fieldViews2;
    }

    /**
     * Maps form field keys to the views that display their errors; first and last name have no
     * entry here.
     */
    @Override
    protected final Map<String, Integer> createErrorViewIds() {
        Map<String, Integer> errorViews2 = new HashMap<>();
        errorViews2.put("login", R.id.am_account_login_error);
        errorViews2.put("password", R.id.am_account_password_error);
        errorViews2.put("passwordRetype", R.id.am_account_password_retype_error);
        errorViews2.put("questionId", R.id.am_account_recovery_question_id_error);
        errorViews2.put("questionAnswer", R.id.am_account_recovery_question_answer_error);
        errorViews2.put("questionCustom", R.id.am_account_recovery_question_custom_error);
        errorViews2.put("phone", R.id.am_account_recovery_phone_error);
        return errorViews2;
    }

    /**
     * After the base handling, enables Next only while the validator reports the whole form valid
     * against the saved preferences, so any field state change can toggle the button.
     */
    @Override
    public final void onValidationChanged(FormState event) {
        super.onValidationChanged(event);
        this.nextButton.setEnabled(this.validator.isValid(this.prefs));
    }

    private EditText firstNameField;

    private EditText lastNameField;

    private EditText loginField;

    private ImageButton suggestLoginButton;

    private EditText passwordField;

    private PasswordStrengthBar passwordStrengthBar;

    private EditText passwordRetypeField;

    private TextView recoveryTypeInQuestion;

    private TextView recoveryTypeInPhone;

    private ViewGroup questionBlock;

    private ViewGroup phoneBlock;

    private TextView questionText;

    private EditText customQuestionField;


    private EditText phoneField;

    private TextView eulaText;

    private Button nextButton;
    /**
     * Registration preferences, set in onActivityCreated; saves, restores and the validity check
     * all go through it, so handlers that use it must not run before that.
     */
    private SharedPreferences prefs;
    /**
     * Views that get the focus listener and a ViewHideWatcher; touchViews holds the same views,
     * and clickableViews adds the suggest and Next buttons.
     */
    private Collection<TextView> textFields;
    private Collection<View> touchViews;
    private Collection<View> clickableViews;

    /**
     * index of selected question in question list
     */
    private int questionIndex;
    /**
     * code of selected question
     */
    private int questionCode;
    /**
     * Task holder obtained under the tag "Reg.UserAccount" in onActivityCreated; its task
     * callbacks come back to this fragment.
     */
    private AccountTasks tasks;
    /**
     * Stays false until the retype field first loses focus; until then validatePasswordRetype does
     * nothing, so typing only in the password field doesn't flag the retype as mismatched.
     */
    private boolean retypeChanged;
    /**
     * Kept as fields so onDetach can cancel their pending callbacks and onPhoneCheckResponse can
     * detach phoneWatcher while rewriting the number.
     */
    private DebouncedTextWatcher answerWatcher;
    private DebouncedTextWatcher phoneWatcher;

    @Override
    protected final int getLayoutResId() {
        return R.layout.am_reg_account;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looks up every view and groups them into the collections that the set*Listener helpers
        // iterate; the listeners themselves are attached later in bindFieldWatchers.
        firstNameField = (EditText) view.findViewById(R.id.am_account_first_name);
        lastNameField = (EditText) view.findViewById(R.id.am_account_last_name);
        loginField = (EditText) view.findViewById(R.id.am_account_login);
        suggestLoginButton = (ImageButton) view.findViewById(R.id.am_account_suggest_login);
        passwordField = (EditText) view.findViewById(R.id.am_account_password);
        passwordStrengthBar = (PasswordStrengthBar) view.findViewById(R.id.am_account_password_strength);
        passwordRetypeField = (EditText) view.findViewById(R.id.am_account_password_retype);
        recoveryTypeInQuestion = (TextView) view.findViewById(R.id.am_account_recovery_type_in_question);
        recoveryTypeInPhone = (TextView) view.findViewById(R.id.am_account_recovery_type_in_phone);
        questionBlock = (ViewGroup) view.findViewById(R.id.am_account_recovery_question_block);
        phoneBlock = (ViewGroup) view.findViewById(R.id.am_account_recovery_phone_block);
        questionText = (TextView) view.findViewById(R.id.am_account_recovery_question_id);
        customQuestionField = (EditText) view.findViewById(R.id.am_account_recovery_question_custom);
        answerField = (EditText) view.findViewById(R.id.am_account_recovery_question_answer);
        phoneField = (EditText) view.findViewById(R.id.am_account_recovery_phone);
        eulaText = (TextView) view.findViewById(R.id.am_eula_text);
        nextButton = (Button) view.findViewById(R.id.am_actionbar_button_next);

        textFields = Arrays.asList(
                (TextView) firstNameField, lastNameField, loginField, passwordField,
                passwordRetypeField, recoveryTypeInQuestion, questionText, customQuestionField,
                answerField, recoveryTypeInPhone, phoneField
        );
        touchViews = Arrays.asList(
                (View) firstNameField, lastNameField, loginField, passwordField,
                passwordRetypeField, recoveryTypeInQuestion, questionText, customQuestionField,
                answerField, recoveryTypeInPhone, phoneField
        );
        clickableViews = Arrays.asList(
                (View) suggestLoginButton, nextButton, recoveryTypeInQuestion,
                recoveryTypeInPhone, questionText
        );

        ButtonBinder.bind(new ButtonBinder(nextButton), view);
    }

    @Override
    protected final int getHeaderResId() {
        return R.string.reg_account_header;
    }

    /**
     * Attaches one listener to every text field; passing null, as showSessionExpiredDialog does,
     * detaches it.
     */
    private void setFocusListener(View.OnFocusChangeListener listener) {
        for (View view : textFields) {
            view.setOnFocusChangeListener(listener);
        }
    }

    private void setTouchListener(View.OnTouchListener listener) {
        for (View view : touchViews) {
            view.setOnTouchListener(listener);
        }
    }

    private void setClickListener(View.OnClickListener listener) {
        for (View view : clickableViews) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Every text field gets a ViewHideWatcher. The names are re-validated on each change, and both
     * password fields rerun the retype check. Editing the custom question clears the answer, and
     * the answer and phone fields start server checks only through debounced watchers.
     */
    @Override
    protected final void bindFieldWatchers() {
        super.bindFieldWatchers();
        setFocusListener(this);
        setTouchListener(this);
        setClickListener(this);

        for (TextView textField : textFields) {
            textField.addTextChangedListener(new ViewHideWatcher(textField));
        }
        firstNameField.addTextChangedListener(new FirstNameWatcher(this));
        lastNameField.addTextChangedListener(new LastNameWatcher(this));
        passwordField.addTextChangedListener(new PasswordRetypeWatcher(this));
        passwordRetypeField.addTextChangedListener(new PasswordRetypeWatcher(this));
        customQuestionField.addTextChangedListener(new AnswerWatcher(this));
        // Debounced so a server check isn't started for every keystroke; the callbacks are
        // validateRecoveryAnswer and validateRecoveryPhone.
        answerWatcher = new DebouncedTextWatcher(this::validateRecoveryAnswer);
        answerField.addTextChangedListener(answerWatcher);
        phoneWatcher = new DebouncedTextWatcher(this::validateRecoveryPhone);
        phoneField.addTextChangedListener(phoneWatcher);

        recoveryTypeInQuestion.setSelected(true);
        recoveryTypeInPhone.setSelected(true);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Read first because every step below and the task helpers read or write these
        // preferences.
        prefs = AuthHelper.getRegistrationPrefs();

        RegistrationUtils.setRegistrationType(prefs, "simple");
        tasks = findOrCreateFragment(AccountTasks.class, "Reg.UserAccount");
        // When the inherited progressShown2 flag is set, onFormReady cancels the tasks and clears
        // initTask, so the check further down starts a fresh init task.
        if (progressShown2) {
            onFormReady();
        }

        // Reset the request language from resources
        String lang = getResources().getString(R.string.reg_http_lang);
        RegistrationUtils.setDisplayLanguage(prefs, lang);

        // Restores the chosen question only when a question list was cached by an earlier fetch,
        // since loadSavedQuestion indexes that list.
        if (prefs.contains("registratinon.form.hint.questions")) {
            loadSavedQuestion();
        }

        String phone = RegistrationUtils.getPhoneNumber(getActivity());
        phoneField.setText(phone);

        linkifyText(eulaText);

        // With phone-only recovery, the phone block is shown and the recovery type selector is
        // hidden. The phone field then takes its bottom margin as its top margin to keep a gap
        // above it.
        if (getConfig().configData.mRegistrationPhoneRecoveryOnly) {
            showPhoneRecovery();
            View recoveryTypeInPhone = getView().findViewById(R.id.am_account_recovery_type_in_phone);
            final View recoveryPhone = getView().findViewById(R.id.am_account_recovery_phone);

            // use the bottom margin as the top margin
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recoveryPhone.getLayoutParams();
            params.topMargin = params.bottomMargin;
            recoveryPhone.setLayoutParams(params);

            recoveryTypeInPhone.setVisibility(View.GONE);
        }

        // Started only while tasks holds no init task; each later task is constructed with this
        // initTask.
        if (tasks.initTask == null) {
            tasks.initTask = new PhonishValidationTask(tasks, tasks.getRegistrationConfig());
            tasks.initTask.execute();
        }

        FragmentActivity activity = getActivity();
        View rootView = activity.getWindow().getDecorView().findViewById(R.id.am_reg_root_view);
        // Watches layout changes of the root view so onKeyboardHidden can treat a hidden keyboard
        // like focus loss.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, this, rootView));
        AuthHelper.adjustSoftInputMode(activity, savedState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.am_account_suggest_login) {
            // Only when one of the three fields differs from its saved text tag are the names
            // saved and a new suggestion request sent; otherwise the cached suggestions are
            // offered.
            if (areNamesFilled()) {
                saveNames();
                tasks.startSuggestTasks();
            } else {
                showLoginSuggestions();
            }
        } else if (id == R.id.am_actionbar_button_next) {
            // Next is also disabled by onValidationChanged while the form is invalid, but validity
            // is checked again here before leaving the step, and question recovery goes to the
            // captcha step while phone recovery goes to phone confirmation.
            if (validator.isValid(prefs)) {
                if (RegistrationUtils.isRecoveryByQuestion(prefs)) {
                    replaceFragment(new CaptchaFragment());
                } else {
                    replaceFragment(new PhoneConfirmFragment());
                }
            }
        } else if (view == this.recoveryTypeInPhone || view == this.recoveryTypeInQuestion) {
            // The choice returns through onDialogItemSelected under the "recovery_type" tag
            // because this fragment is set as the dialog's target.
            String[] types = getResources().getStringArray(R.array.reg_recovery_type);
            ArrayList<String> typeList = new ArrayList<>(Arrays.asList(types));
            Bundle arguments = ListDialogFragment.createArguments("recovery_type", R.string.reg_account_recovery_type_header, typeList);
            ListDialogFragment dialog = new ListDialogFragment();
            dialog.setArguments(arguments);
            dialog.setTargetFragment(this, 0);
            showError(dialog);
        } else if (view == questionText) {
            // The question list is fetched only when it isn't cached yet; otherwise the picker is
            // built from the cache.
            if (prefs.contains("registratinon.form.hint.questions")) {
                showQuestionPicker();
            } else {
                tasks.startQuestionFetch();
            }
        }
        // After any click, the focused field is raised again so it stays above overlapping views.
        Activity activity = getActivity();
        if (activity != null) {
            View curFocusedView = activity.getCurrentFocus();
            if (curFocusedView != null) {
                bringViewToFront(curFocusedView);
            }
        }
    }

    /**
     * Raises the touched field and returns false so the touch still reaches the view's own
     * handling.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View viewOnTouch, MotionEvent event) {
        bringViewToFront(viewOnTouch);
        return false;
    }

    /**
     * A hidden keyboard is handled like the focused field losing focus, so its value is saved and
     * validated.
     */
    @Override
    public final void onKeyboardHidden(View view) {
        onViewFocusLost(view);
    }

    @Override
    public void onFocusChange(View viewOnFocusChange, boolean hasFocus) {
        if (!hasFocus) {
            onViewFocusLost(viewOnFocusChange);
        } else {
            bringViewToFront(viewOnFocusChange);
        }
    }

    /**
     * Raises the view and, for login and password, the widget drawn over it (the suggest button or
     * the strength bar), then asks the parent to lay out again so the new drawing order takes
     * effect.
     */
    private void bringViewToFront(View view) {
        int textFieldId = view.getId();
        view.bringToFront();
        if (textFieldId == R.id.am_account_login) {
            this.suggestLoginButton.bringToFront();
        } else if (textFieldId == R.id.am_account_password) {
            this.passwordStrengthBar.bringToFront();
        }
        view.getParent().requestLayout();
    }

    /**
     * Saves and validates the field that just lost focus, then records its current text as the
     * saved tag. Later hasTextChanged checks compare against that tag, so leaving a field
     * unchanged sends no new server request.
     */
    @Override
    protected final void onViewFocusLost(View view) {
        int textFieldId = view.getId();
        if (textFieldId == R.id.am_account_first_name) {
            validateFirstName();
            String value = this.firstNameField.getText().toString();
            RegistrationUtils.setFirstName(this.prefs, value);
        } else if (textFieldId == R.id.am_account_last_name) {
            validateLastName();
            String value = this.lastNameField.getText().toString();
            RegistrationUtils.setLastName(this.prefs, value);
        } else if (textFieldId == R.id.am_account_login) {
            validateLogin();
        } else if (textFieldId == R.id.am_account_password) {
            // Only a password that differs from its saved tag is stored and sent for checking.
            if (AuthHelper.hasTextChanged(this.passwordField)) {
                RegistrationUtils.setPassword(this.prefs, this.passwordField.getText().toString());
                this.tasks.startPasswordCheck();
            }
        } else if (textFieldId == R.id.am_account_password_retype) {
            String value = this.passwordRetypeField.getText().toString();
            RegistrationUtils.setRetypePassword(this.prefs, value);
            // From the first focus loss on, the retype watchers on both password fields keep the
            // match state current.
            retypeChanged = true;
            validatePasswordRetype();
        } else if (textFieldId == R.id.am_account_recovery_question_id) {
            // Leaving the question text refetches the question list.
            this.tasks.startQuestionFetch();
        } else if (textFieldId == R.id.am_account_recovery_question_answer) {
            validateRecoveryAnswer();
        } else if (textFieldId == R.id.am_account_recovery_phone) {
            validateRecoveryPhone();
        }
        // Kept last because the checks above compare each field with the tag this call replaces.
        AuthHelper.saveTextTag(view);
    }

    /**
     * The login check sends the names too, so all three are saved together and the check runs only
     * when one of them changed.
     */
    private void validateLogin() {
        if (areNamesFilled()) {
            saveNames();
            tasks.startLoginCheck();
        }
    }

    /**
     * For code 99, which shows the custom question field, a check runs when the answer or the
     * custom question changed. For any other code it runs when the code differs from the saved
     * code (default 0) or the answer changed. For example, picking code 5 after a saved 3 sends a
     * check even with the same answer.
     */
    final void validateRecoveryAnswer() {
        if (questionCode == 99) {
            if (AuthHelper.hasTextChanged(answerField, customQuestionField)) {
                saveRecoveryData();
                tasks.startRecoveryCheck();
            }
        } else {
            Integer savedCode = prefs.getInt("registration.form.question.code", 0);
            if (questionCode != savedCode || AuthHelper.hasTextChanged(answerField)) {
                saveRecoveryData();
                tasks.startRecoveryCheck();
            }
        }
    }

    /**
     * Saves the phone and starts a server check only when the number differs from its saved text
     * tag.
     */
    final void validateRecoveryPhone() {
        if (AuthHelper.hasTextChanged(phoneField)) {
            saveRecoveryData();
            tasks.startRecoveryCheck();
        }
    }

    /**
     * Cancels pending debounced callbacks, which would otherwise reach tasks and prefs after the
     * fragment has left, then detaches from the tasks fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (answerWatcher != null) answerWatcher.cancelCallback();
        if (phoneWatcher != null) phoneWatcher.cancelCallback();
        detachTarget(tasks);
    }

    /**
     * Reapplies the recovery type stored in prefs after view state is restored, so the visible
     * block matches the saved choice.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (RegistrationUtils.isRecoveryByQuestion(prefs)) {
            showQuestionRecovery();
        } else {
            showPhoneRecovery();
        }
    }

    /**
     * Despite its name, this checks that any of the three fields, login included, differs from its
     * saved text tag.
     */
    private boolean areNamesFilled() {
        return AuthHelper.hasTextChanged(firstNameField, lastNameField, loginField);
    }

    private void saveNames() {
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String userName = loginField.getText().toString();
        RegistrationUtils.saveNameAndLogin(prefs, firstName, lastName, userName);
    }

    /**
     * Shows the dialog only while the fragment is resumed, through showDialogOnce with the
     * dialog's tag; a request made at any other time is dropped.
     */
    private void showError(ListDialogFragment dialog) {
        if (isResumed()) {
            AuthHelper.showDialogOnce(getFragmentManager(), dialog, dialog.tag);
        }
    }


    /**
     * Handles the three pickers by tag. A chosen login is filled in and checked. For recovery
     * type, position 0 switches to phone and 1 to question, matching the reg_recovery_type entries
     * that showPhoneRecovery and showQuestionRecovery display.
     */
    @Override
    public final void onDialogItemSelected(String tag, AdapterView<?> adapterView, int selectedPosition) {
        if (tag.equals("logins")) {
            String login = adapterView.getItemAtPosition(selectedPosition).toString();
            loginField.setText(login);
            validateLogin();
        } else if (tag.equals("recovery_type")) {
            if (selectedPosition == 1) {
                showQuestionRecovery();
            } else if (selectedPosition == 0) {
                showPhoneRecovery();
                phoneField.requestFocus();
            }
        } else if (tag.equals("recovery_questions")) {
            // The selected position indexes the cached question list, the same list
            // showQuestionPicker built the dialog from.
            List<SecretQuestion> questions = RegistrationUtils.getHintQuestions(this.prefs, "registratinon.form.hint.questions");
            SecretQuestion question = questions.get(selectedPosition);
            questionText.setText(question.text);
            questionIndex = selectedPosition;
            // Stores the index so loadSavedQuestion can restore this choice later.
            RegistrationUtils.setQuestion(this.prefs, this.questionIndex);
            questionCode = question.questionId;
            saveRecoveryData();
            // Code 0 keeps the questionId state and leaves the question text selected; any other
            // code resets questionId.
            boolean isDefaultQuestion = questionCode == 0;
            if (!isDefaultQuestion) {
                this.validator.setFieldState("questionId", 0);
            }
            questionText.setSelected(isDefaultQuestion);
            // A new question makes the old answer and custom text stale, so both fields and their
            // states are reset.
            validator.setFieldState("questionCustom", 0);
            validator.setFieldState("questionAnswer", 0);
            answerField.setText("");
            customQuestionField.setText("");
            boolean showCustomQuestion = questionCode == 99;
            if (showCustomQuestion) {
                showCustomQuestion();
            } else {
                hideCustomQuestion();
            }
        }
    }

    /**
     * Offers suggestions cached in prefs; with an empty list no dialog appears.
     */
    private void showLoginSuggestions() {
        ArrayList<String> personData = RegistrationUtils.getStringList(prefs, "registration.form.login.suggestions");
        if (!personData.isEmpty()) {
            Bundle arguments = ListDialogFragment.createArguments("logins", R.string.reg_account_suggested_logins_header, personData);
            LocalizedListDialogFragment dialog = new LocalizedListDialogFragment();
            dialog.setArguments(arguments);
            dialog.setTargetFragment(this, 0);
            showError(dialog);
        }
    }

    final void validateFirstName() {
        validateField(firstNameField, "firstName");
    }

    final void validateLastName() {
        validateField(lastNameField, "lastName");
    }

    /**
     * Text that CommonUtils.isBlank accepts sets state 2 with the "empty" code; anything else sets
     * state 1.
     */
    private void validateField(EditText field, String name) {
        if (CommonUtils.isBlank(field.getText().toString())) {
            validator.setFieldStateDetail(name, 2, "empty", null);
        } else {
            validator.setFieldState(name, 1);
        }
    }

    /**
     * Does nothing until retypeChanged is set. Afterwards a non-empty matching retype sets state
     * 1, and a non-empty mismatch such as "abc" against "abd" sets invalid_password_retype. An
     * empty retype sets the "empty" code.
     */
    final void validatePasswordRetype() {
        if (retypeChanged) {
            String source = passwordField.getText().toString();
            String retype = passwordRetypeField.getText().toString();
            boolean match = source.equals(retype);
            boolean isEmpty = retype.equals("");
            if (match && !isEmpty) {
                this.validator.setFieldState("passwordRetype", 1);
            } else if (!isEmpty) {
                this.validator.setFieldStateDetail("passwordRetype", 2, "invalid_password_retype", getString(R.string.reg_error_password_retype_didnt_match));
            } else {
                this.validator.setFieldStateDetail("passwordRetype", 2, "empty", null);
            }
        }
    }

    /**
     * Resets the three question states because that block gets hidden. Both type labels show entry
     * 0 of reg_recovery_type, and "phone" is stored as the type that saveRecoveryData, the Next
     * handler and AccountTasks.startRecoveryCheck read.
     */
    private void showPhoneRecovery() {
        this.validator.setFieldState("questionId", 0);
        this.validator.setFieldState("questionAnswer", 0);
        this.validator.setFieldState("questionCustom", 0);

        String[] types = getActivity().getResources().getStringArray(R.array.reg_recovery_type);
        String type = types[0];
        this.recoveryTypeInQuestion.setText(type);
        this.recoveryTypeInPhone.setText(type);
        RegistrationUtils.setRecoveryType(this.prefs, "phone");
        questionBlock.setVisibility(View.GONE);
        phoneBlock.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors showPhoneRecovery with entry 1 and "question", resetting the phone state instead;
     * the custom question field is then shown or collapsed according to the saved question.
     */
    private void showQuestionRecovery() {
        this.validator.setFieldState("phone", 0);
        String[] types = getActivity().getResources().getStringArray(R.array.reg_recovery_type);
        String type = types[1];
        this.recoveryTypeInQuestion.setText(type);
        this.recoveryTypeInPhone.setText(type);
        RegistrationUtils.setRecoveryType(this.prefs, "question");
        questionBlock.setVisibility(View.VISIBLE);
        phoneBlock.setVisibility(View.GONE);
        this.answerField.requestFocus();
        if (RegistrationUtils.isCustomQuestion(this.prefs)) {
            showCustomQuestion();
        } else {
            hideCustomQuestion();
        }
    }

    /**
     * Expands the custom question field, lets it take focus, and anchors the answer field below
     * the custom question's error view so they don't overlap.
     */
    private void showCustomQuestion() {
        ViewGroup.LayoutParams params = customQuestionField.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        customQuestionField.setLayoutParams(params);
        customQuestionField.setFocusable(true);
        customQuestionField.setFocusableInTouchMode(true);
        customQuestionField.requestFocus();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) answerField.getLayoutParams();
        final int below = R.id.am_account_recovery_question_custom_error;
        params2.addRule(RelativeLayout.BELOW, below);
        answerField.setLayoutParams(params2);
    }

    /**
     * Collapses the custom question to zero height, resets its state, stops it taking focus, and
     * anchors the answer field below the question picker's error view instead.
     */
    private void hideCustomQuestion() {
        this.validator.setFieldState("questionCustom", 0);
        ViewGroup.LayoutParams params = customQuestionField.getLayoutParams();
        params.height = 0;
        customQuestionField.setLayoutParams(params);
        customQuestionField.setFocusable(false);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) answerField.getLayoutParams();
        final int below = R.id.am_account_recovery_question_id_error;
        params2.addRule(RelativeLayout.BELOW, below);
        answerField.setLayoutParams(params2);
        questionBlock.requestLayout();
    }

    /**
     * Restores the chosen question from the cached list using the saved index (default 0); that
     * index must lie within the list, or get throws.
     */
    private void loadSavedQuestion() {
        List<SecretQuestion> questions = RegistrationUtils.getHintQuestions(prefs, "registratinon.form.hint.questions");
        questionIndex = prefs.getInt("registration.form.question", 0);
        SecretQuestion question = questions.get(questionIndex);
        questionText.setText(question.text);
        questionCode = question.questionId;
    }

    /**
     * Builds the picker from the cached question texts in list order, so positions returned to
     * onDialogItemSelected index the same list.
     */
    private void showQuestionPicker() {
        List<SecretQuestion> questions = RegistrationUtils.getHintQuestions(prefs, "registratinon.form.hint.questions");
        ArrayList<String> questionTexts = new ArrayList<>();
        for (SecretQuestion question : questions) {
            questionTexts.add(question.text);
        }
        Bundle arguments = ListDialogFragment.createArguments("recovery_questions", R.string.reg_account_recovery_type_question_header, questionTexts);
        ListDialogFragment dialog = new ListDialogFragment();
        dialog.setArguments(arguments);
        dialog.setTargetFragment(this, 0);
        showError(dialog);
    }

    /**
     * Stores only the data of the current recovery type: question code, custom text and answer, or
     * the phone number.
     */
    private void saveRecoveryData() {
        if (RegistrationUtils.isRecoveryByQuestion(prefs)) {
            String customQuestionText = customQuestionField.getText().toString();
            String answerText = answerField.getText().toString();
            RegistrationUtils.saveQuestion(this.prefs, this.questionCode, customQuestionText, answerText);
        } else {
            String phone = phoneField.getText().toString();
            RegistrationUtils.setPhone(this.prefs, phone);
        }
    }

    /**
     * A null response falls back to restoring the saved question; otherwise the error is shown
     * against the question picker field.
     */
    @Override
    public final void onError(ApiResponse result) {
        if (result == null) {
            loadSavedQuestion();
        } else {
            showError(result, "questionId");
        }
    }

    /**
     * On success marks both names valid, then caches and shows the suggestions. On failure the
     * cached suggestions are cleared, so the suggest button shows nothing stale.
     */
    @Override
    public final void onResult(PersonalInfoResult data) {
        if (data.getStatus() == ResponseStatus.OK) {
            validator.setFieldState("firstName", 1);
            validator.setFieldState("lastName", 1);

            List<String> userNames = data.loginSuggestions;
            RegistrationUtils.saveLoginSuggestions(this.prefs, userNames);
            showLoginSuggestions();
        } else {
            new StringBuilder("Login suggestions failed. Data: ").append(data);
            RegistrationUtils.clearLoginSuggestions(this.prefs);
            showError(data, "login");
        }
    }

    /**
     * Reruns the password check first whenever a password is present, then shows only the first
     * login error. When that response reports a not-available error, the suggestions delivered
     * with it are cached and offered.
     */
    @Override
    public final void onLoginValidationResult(ValidationResponse validationData, PersonalInfoResult personData) {
        String password = this.passwordField.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            RegistrationUtils.setPassword(this.prefs, password);
            this.tasks.startPasswordCheck();
        }
        if (validationData.getStatus() == ResponseStatus.OK) {
            boolean hasErrors = !validationData.validationErrors.isEmpty();
            if (hasErrors) {
                ApiError error = validationData.validationErrors.get(0);
                errorFormatter.localize(error);
                validator.setFieldStateDetail("login", 2, error.code, error.getDisplayMessage());
                if (validationData.hasNotAvailableError()) {
                    List<String> userNames = personData.loginSuggestions;
                    RegistrationUtils.saveLoginSuggestions(this.prefs, userNames);
                    showLoginSuggestions();
                }
                new StringBuilder("Login validation fail. ValidationData: ").append(validationData).append(" suggestions data: ").append(personData);
            } else {
                validator.setFieldState("login", 1);
            }
        } else {
            showError(validationData, "login");
        }
    }

    /**
     * With errors, shows the first one and zeroes the strength bar. Otherwise strength is weak
     * under 6 characters, medium with warnings and strong without, and progress is the length
     * capped at 20. For example, a 25-character password with no warnings is strong with progress
     * 20.
     */
    @Override
    public final void onPasswordValidationResult(ValidationWarningsResponse data) {
        if (data.getStatus() == ResponseStatus.OK) {
            List<ApiError> errors = data.validationErrors;
            if (!errors.isEmpty()) {
                ApiError error = errors.get(0);
                errorFormatter.localize(error);
                validator.setFieldStateDetail("password", 2, error.code, error.getDisplayMessage());
                passwordStrengthBar.setProgress(0);
                new StringBuilder("Password validation fail. Data: ").append(data);
            } else {
                boolean hasWarnings = !data.validationWarnings.isEmpty();
                int currentLength = passwordField.getText().toString().length();
                if (currentLength < 6) {
                    passwordStrengthBar.setPasswordStrength(PasswordStrength.LEVEL_WEAK);
                } else if (hasWarnings) {
                    passwordStrengthBar.setPasswordStrength(PasswordStrength.LEVEL_MEDIUM);
                } else {
                    passwordStrengthBar.setPasswordStrength(PasswordStrength.LEVEL_STRONG);
                }
                int progress = Math.min(currentLength, 20);
                passwordStrengthBar.setProgress(progress);
                validator.setFieldState("password", 1);
            }
        } else {
            showError(data, "password");
        }
    }

    /**
     * With a null result, the cached questions are restored and the picker is shown from them;
     * otherwise the error goes to the question picker field.
     */
    @Override
    public final void onQuestionsFailed(ApiResponse result) {
        if (result == null) {
            loadSavedQuestion();
            showQuestionPicker();
        } else {
            new StringBuilder("Questions not fetched. Data: ").append(result);
            showError(result, "questionId");
        }
    }

    /**
     * Applies every validation error, each mapped from its server field name through
     * fieldErrorKeys. With no errors, the question and answer are marked valid, and so is the
     * custom question when one is in use.
     */
    @Override
    public final void onQuestionValidationResult(HintQuestionResponse result) {
        if (result.getStatus() == ResponseStatus.OK) {
            boolean hasErrors = result.validationErrors != null && !result.validationErrors.isEmpty();
            if (hasErrors) {
                new StringBuilder("Question validation fail. Data: ").append(result);
                for (ApiError error : result.validationErrors) {
                    errorFormatter.localize(error);
                    validator.setFieldStateDetail(fieldErrorKeys.get(error.field), 2, error.code, error.getDisplayMessage());
                }
            } else {
                validator.setFieldState("questionId", 1);
                validator.setFieldState("questionAnswer", 1);
                if (RegistrationUtils.isCustomQuestion(prefs)) {
                    validator.setFieldState("questionCustom", 1);
                }
            }
        } else {
            showError(result, "questionAnswer");
        }
    }

    /**
     * ERROR with validation errors shows the first one on the phone field; OK replaces the typed
     * number with its international form and marks it valid.
     */
    @Override
    public final void onPhoneCheckResponse(PhoneNumberResponse data) {
        if (data.getStatus() == ResponseStatus.ERROR) {
            if (data.hasValidationErrors()) {
                ApiError error = data.validationErrors.get(0);
                errorFormatter.localize(error);
                new StringBuilder("Phone validation fail. Data: ").append(data);
                validator.setFieldStateDetail("phone", 2, error.code, error.getDisplayMessage());
            } else {
                showError(data, "phone");
            }
        } else if (data.getStatus() == ResponseStatus.OK) {
            String formattedNumber = data.internationalPhone;
            // The watcher is removed around setText so writing the formatted number doesn't
            // schedule another phone check.
            phoneField.removeTextChangedListener(phoneWatcher);
            phoneField.setText(formattedNumber);
            phoneField.addTextChangedListener(phoneWatcher);
            RegistrationUtils.setPhone(prefs, formattedNumber);
            validator.setFieldState("phone", 1);
        } else {
            showError(data, "phone");
        }
    }

    /**
     * Cancels the stored tasks and clears initTask, so the next onActivityCreated starts a fresh
     * init task; the null check covers calls made before tasks is set.
     */
    @Override
    public final void onFormReady() {
        if (tasks != null) {
            tasks.initTask = null;
            tasks.onRetry();
        }
    }

    /**
     * Detaches the focus, touch and click listeners first so no field can start a new task, then
     * cancels the running ones before the dialog appears.
     */
    @Override
    public final void showSessionExpiredDialog() {
        setFocusListener(null);
        setTouchListener(null);
        setClickListener(null);
        this.onFormReady();
        super.showSessionExpiredDialog();
    }
}
