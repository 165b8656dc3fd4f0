/*
 * Collects a phone number for phone-only registration, has the server check it and then moves to
 * PhoneConfirmFragment. On creation it marks the registration type as "phonish", saves the display
 * language, prefills the number and starts a validation task through PhonishTaskFragment; the Next
 * click stores the number and starts the resend task. Results come back as onPhoneCheckResponse or
 * onError: a valid number is stored in its international form and, once the whole form is valid,
 * the next screen opens. The MUSIC_UA theme adds a country-code spinner and keeps the input to the
 * local part of the number.
 */
package com.yandex.auth.reg;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.AmTypes$Theme;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.PhoneNumberResponse;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.reg.tasks.PhonishResendListener;
import com.yandex.auth.reg.tasks.PhonishValidationListener;
import com.yandex.auth.reg.validation.FormValidator;
import com.yandex.auth.reg.validation.PhonishValidator;
import com.yandex.auth.util.ButtonBinder;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.DependentViewEnabler;
import com.yandex.auth.widget.PhoneCodeSpinner;
import com.yandex.auth.widget.music.MusicPhoneCodeAdapter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PhonishFragment extends RegistrationFragment
        implements OnClickListener, KeyboardHiddenCallback, PhonishValidationListener, PhonishResendListener {

    private static final String LOG_TAG = CommonUtils.getClassTag(PhonishFragment.class);

    private Button nextButton;
    private EditText phoneInput;
    private TextView eulaText;
    private PhoneCodeSpinner countrySpinner;

    private PhonishTaskFragment taskHolder;
    private SharedPreferences preferences;

    @Override
    protected final FormValidator createValidator() {
        return new PhonishValidator(this);
    }

    @Override
    protected final Map<String, String> createFieldErrorKeys() {
        // Server errors under "phone_number" show on the "phone" field; that name keys the two
        // view-id maps below.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("phone_number", "phone");
        return map;
    }

    @Override
    protected final Map<String, Integer> createFieldViewIds() {
        final Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("phone", R.id.am_phonish_phone);
        return map;
    }

    @Override
    protected final Map<String, Integer> createErrorViewIds() {
        final Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("phone", R.id.am_phonish_phone_error);
        return map;
    }

    @Override
    protected final int getLayoutResId() {
        return uiProvider.resolveStyleId(R.layout.am_reg_phonish);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        phoneInput = (EditText) view.findViewById(R.id.am_phonish_phone);
        eulaText = (TextView) view.findViewById(R.id.am_eula_text);
        nextButton = (Button) view.findViewById(R.id.am_actionbar_button_next);
        // With MUSIC_UA the spinner starts at am_phone_code_ua and supplies the code that onClick
        // puts in front of the typed number.
        if(AmTypes$Theme.MUSIC_UA.equals(uiProvider.getTheme())){
        	countrySpinner = (PhoneCodeSpinner)view.findViewById(R.id.spinner);
        	countrySpinner.setAdapter(new MusicPhoneCodeAdapter(getActivity()));
        	countrySpinner.setCountryCode(R.string.am_phone_code_ua);
        	// The no-argument PhoneNumberFormattingTextWatcher takes its country from the default
        	// locale when constructed, so the default is switched to ru_RU for that call and
        	// restored right after; the watcher then formats by that country's rules while the
        	// default locale stays unchanged.
        	final Locale locale = Locale.getDefault();
        	final Locale russianLocale = new Locale("ru","RU");
        	Locale.setDefault(russianLocale);
            phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            Locale.setDefault(locale);
            phoneInput.setHint(getString(R.string.am_reg_phone_text_music_ua));
        }
        ButtonBinder.bind(new ButtonBinder(nextButton), view);
    }

    @Override
    protected final int getHeaderResId() {
        return R.string.reg_phonish_header;
    }

    @Override
    protected final void bindFieldWatchers() {
        super.bindFieldWatchers();
        nextButton.setOnClickListener(this);
        DependentViewEnabler.watch(phoneInput, nextButton);
    }

    @Override
    public void onActivityCreated(Bundle instance) {
        super.onActivityCreated(instance);
        preferences = AuthHelper.getRegistrationPrefs();
        // The type is set before any task starts; onPhoneCheckResponse sets it again and
        // PhoneConfirmFragment branches on it.
        RegistrationUtils.setRegistrationType(preferences, "phonish");
        taskHolder = findOrCreateFragment(PhonishTaskFragment.class, "Reg.Phonish");
        // When progressShown2 is set, onFormReady cancels the holder's tasks and clears
        // validatePhoneTask, so startValidationTask below starts a fresh validation instead of
        // keeping the old one.
        if (progressShown2) {
            onFormReady();
        }
        // Сохраняем текущий язык
        final String language = getResources().getString(R.string.reg_http_lang);
        RegistrationUtils.setDisplayLanguage(preferences, language);

        final String name = getConfig().configData.mSelectedAccount;
        if (!AmTypes$Theme.MUSIC_UA.equals(uiProvider.getTheme())) {
            // Outside MUSIC_UA the input is prefilled with the selected account, or with the
            // device number when no account is selected.
            phoneInput.setText(name == null ? RegistrationUtils.getPhoneNumber(getActivity()) : name);
        }
        linkifyText(eulaText);
        // Runs on each creation but starts a task only when the holder has none kept.
        taskHolder.startValidationTask();

        final Window window = getActivity().getWindow();
        final View rootView = window.getDecorView().findViewById(R.id.am_reg_root_view);
        // The root view may be absent from the window; then no keyboard listener is added.
        if (rootView != null) {
            // Листенер, который следит, когда появляется/пропадает клавиатура
            final ViewTreeObserver treeObserver = rootView.getViewTreeObserver();
            treeObserver.addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, this, rootView));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detachTarget(taskHolder);
    }

    @Override
    public void onKeyboardHidden(View hiddenView) {
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            String phone = phoneInput.getText().toString();
        	if(countrySpinner != null){
        		final PhoneCodeSpinner spinner = countrySpinner;
        		// Example: with codePrefix "+" and the selected item "380", the typed "441234567"
        		// becomes "+380441234567".
        		phone = spinner.codePrefix + spinner.getAdapter().getItem(spinner.getSelectedItemPosition()) + phone;
        	}
            RegistrationUtils.setPhone(preferences, phone);
            // The field is set to state 0 before the check runs; onPhoneCheckResponse sets it
            // again from the answer.
            validator.setFieldState("phone", 0);
            // The resend task receives the holder's current validation task.
            taskHolder.startResendTask();
        }
    }


    /**
     * Выводит пользователю сообщение об ошибке, если ответ есть.
     *
     * @param response ApiResponse - ответ об ошибке.
     */
    @Override
    public final void onError(final ApiResponse response) {
    	// A null response is ignored.
    	if(response != null){
    		showError(response);
    	}
    }

    @Override
    public final void onPhoneCheckResponse(final PhoneNumberResponse response) {
        // Progress is hidden before branching, whatever the outcome.
        hideProgress();
        // a refused number comes as an error reply whose codes PhoneNumberResponse keeps as validation errors
        if (response.getStatus() == ResponseStatus.OK || response.hasValidationErrors()) {

            if (response.hasValidationErrors()) {
                // Only the first validation error is shown; it is localized before its code and
                // message go to the field.
                final ApiError error = response.validationErrors.get(0);
                errorFormatter.localize(error);
                new StringBuilder("Phone validation fail. Data: ").append(response);
                validator.setFieldStateDetail(
                        "phone",
                        2,
                        error.code,
                        error.getDisplayMessage());
            } else {
                final String phone = response.internationalPhone;
                // In MUSIC_UA the input holds only the local part beside the spinner, so the
                // international number is not written back into it.
                if (!AmTypes$Theme.MUSIC_UA.equals(uiProvider.getTheme())) {
                    phoneInput.setText(phone);
                }
                RegistrationUtils.setPhone(preferences, phone);
                validator.setFieldState("phone", 1);
                RegistrationUtils.setRegistrationType(preferences, "phonish");
                // The next screen opens only when the whole form passes the validator against the
                // stored preferences.
                if (validator.isValid(preferences)) {
                    replaceFragment(new PhoneConfirmFragment());
                }
            }
        } else {
            // Other failures are shown on the "phone" field.
            showError(response, "phone");
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Отменяет текущие задания и сбрасывает задание валидации телефона.
     */
    @Override
    public final void onFormReady() {
        taskHolder.onRetry();
        taskHolder.validatePhoneTask = null;
    }
}
