/*
 * Handles the phone-confirmation step: it requests a confirmation code on first creation, lets the
 * user type the code or fills it from an incoming SMS, and then runs the registration request that
 * fits the stored registration type. Tasks run in a PhoneConfirmTaskFragment found by tag, which
 * sends results back here through its listener. An SMS receiver is registered only between
 * onResume and onPause. Each final registration callback ends in handleErrorResponse, which goes
 * to FinishFragment on success or shows the error.
 */
package com.yandex.auth.reg;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.AmTypes$Theme;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.BareApiResponse;
import com.yandex.auth.reg.data.NoopApiResponse;
import com.yandex.auth.reg.data.PlainApiResponse;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.reg.data.UidResponse;
import com.yandex.auth.reg.tasks.EulaAcceptListener;
import com.yandex.auth.reg.tasks.FullRegisterListener;
import com.yandex.auth.reg.tasks.PhoneCountryListener;
import com.yandex.auth.reg.tasks.PhoneSubmitListener;
import com.yandex.auth.reg.tasks.RegisterPhoneListener;
import com.yandex.auth.reg.validation.FormValidator;
import com.yandex.auth.reg.validation.PhoneConfirmValidator;
import com.yandex.auth.util.ButtonBinder;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.DependentViewEnabler;

import java.util.HashMap;
import java.util.Map;

public class PhoneConfirmFragment extends RegistrationFragment
        implements OnClickListener, SmsListener, PhoneSubmitListener, EulaAcceptListener,
        FullRegisterListener, PhoneCountryListener, RegisterPhoneListener {

    private static final String LOG_TAG = CommonUtils.getClassTag(PhoneConfirmFragment.class);

    private Button nextButton;
    private EditText codeInput;
    private TextView phoneText;

    private PhoneConfirmTaskFragment taskHolder;
    private YandexSmsReceiver smsReceiver;

    @Override
    protected final FormValidator createValidator() {
        return new PhoneConfirmValidator(this);
    }

    @Override
    protected final Map<String, String> createFieldErrorKeys() {
        // The server reports code errors under "phone_number"; they are shown on the "code" field,
        // whose name keys the two view-id maps below.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("phone_number", "code");
        return map;
    }

    @Override
    protected final Map<String, Integer> createFieldViewIds() {
        final Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("code", R.id.am_phone_confirmation);
        return map;
    }

    @Override
    protected final Map<String, Integer> createErrorViewIds() {
        final Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("code", R.id.am_phone_confirmation_error);
        return map;
    }

    @Override
    protected final int getLayoutResId() {
        // The layout id goes through uiProvider so the active theme can supply its own variant.
        return uiProvider.resolveStyleId(R.layout.am_reg_phone_confirm);
    }
    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is created on each resume and removed in onPause, so codes arrive only
        // while the screen is in front; fillCode checks isResumed as well.
        smsReceiver = new YandexSmsReceiver(this);
        final IntentFilter filter = YandexSmsReceiver.createIntentFilter();
        getActivity().registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is nulled after unregistering, so a second onPause does not unregister the
        // same receiver twice.
        if (smsReceiver != null) {
            getActivity().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        nextButton = (Button) view.findViewById(R.id.am_actionbar_button_next);
        codeInput = (EditText) view.findViewById(R.id.am_phone_confirmation);
        phoneText = (TextView)view.findViewById(R.id.am_phone_text);
        ButtonBinder.bind(new ButtonBinder(nextButton), view);
    }

    @Override
    protected final int getHeaderResId() {
        return R.string.reg_confirm_header;
    }

    @Override
    protected final void bindFieldWatchers() {
        super.bindFieldWatchers();
        nextButton.setOnClickListener(this);
        DependentViewEnabler.watch(codeInput, nextButton);
        // Only the MUSIC_UA theme shows the number; with no stored phone a generic text is used,
        // otherwise the label and number are joined with a space.
        if(AmTypes$Theme.MUSIC_UA.equals(uiProvider.getTheme())){
            final String phone = RegistrationUtils.getPhone(AuthHelper.getRegistrationPrefs());
            if(TextUtils.isEmpty(phone)){
                phoneText.setText(R.string.reg_phone_confirmation_text);
            }else{
                phoneText.setText(getString(R.string.am_reg_confirm_code_number_music_ua) + " " + phone);
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle instance) {
        super.onActivityCreated(instance);
        taskHolder = findOrCreateFragment(PhoneConfirmTaskFragment.class, "Reg.ConfirmPhone");
        if (instance == null) {
            // Код запрашивается только при первом создании фрагмента
            taskHolder.startRequestTask();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detachTarget(taskHolder);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.am_actionbar_button_next) {
            final SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
            // When the validator reports the form as not valid, the typed code is stored and the
            // code-registration task starts with progress shown; otherwise the next request is
            // picked from "registration.type", as in onCodeConfirmResponse.
            if (!validator.isValid(prefs)) {
                showProgress();
                final String code = codeInput.getText().toString();
                RegistrationUtils.setPhoneCode(prefs, code);
                taskHolder.startRegisterTask();
            } else {
                // Example: PhonishFragment stores "phonish", so that flow runs the phone submit
                // task; "retail" runs the EULA-accept task, and any other value, including a
                // missing one, runs the full registration task.
                final String type = taskHolder.getPreferences().getString("registration.type", null);
                if ("phonish".equals(type)) {
                    taskHolder.startSubmitTask();
                } else if ("retail".equals(type)) {
                    taskHolder.startFinalTask();
                } else {
                    taskHolder.startRegistrationTask();
                }
            }
        }
    }

    /**
     * Результат запроса кода.
     * @param result данные ответа
     */
    @Override
    public final void onResult(NoopApiResponse result) {
        // Only a failed code request reaches the user; on success the screen stays as it is.
        if (result.getStatus() != ResponseStatus.OK) {
            showError(result);
        } else {
            new StringBuilder("Code not sent. Data: ").append(result);
        }
    }

    /**
     * Результат проверки кода.
     * @param result данные ответа
     */
    @Override
    public final void onCodeConfirmResponse(PlainApiResponse result) { 
        // Progress shown by onClick ends here.
        hideProgress();
        if (result.getStatus() == ResponseStatus.OK) {
            validator.setFieldState("code", 1);
            codeInput.setSelected(true);
            // The next request starts only while the fragment is resumed; otherwise the user
            // continues with Next, which in onClick picks the same task by type.
            if (isResumed()) {
                final String registrationType = taskHolder.getPreferences().getString("registration.type", null);
                if ("phonish".equals(registrationType)) {
                    taskHolder.startSubmitTask();
                } else if ("retail".equals(registrationType)) {
                    taskHolder.startFinalTask();
                } else {
                    taskHolder.startRegistrationTask();
                }
            }
        } else {
            // The failure is shown on the "code" field.
            showError(result, "code");
        }
    }

    /**
     * Обработка полученного из СМС кода, вызывается из {@link YandexSmsReceiver}
     * @param code код подтверждения
     */
    @Override
    public final void fillCode(String code) {
        // A code arriving while the screen is not resumed is dropped.
        if (isResumed()) {
            codeInput.setText(code);
        }
    }

    /**
     * The three registration results share one handling, whichever task produced them.
     */
    @Override
    public final void onResult(UidResponse result) {
        handleErrorResponse(result);
    }

    @Override
    public final void onResult2(UidResponse result) {
        handleErrorResponse(result);
    }

    @Override
    public final void onResult(BareApiResponse result) {
        handleErrorResponse(result);
    }

    /**
     * Success of any final task leads to FinishFragment; a failure is shown as a general error not
     * tied to a field.
     */
    private void handleErrorResponse(final ApiResponse result){
    	if (result.getStatus() == ResponseStatus.OK) {
            replaceFragment(new FinishFragment());
        } else {
            showError(result);
        }
    }
}
