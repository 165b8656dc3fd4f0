/*
 * Drives the captcha step of registration: it shows a captcha image, sends the typed answer for
 * checking and, once the answer is accepted, starts the final registration request. All network
 * work goes through a CaptchaTaskFragment found by tag in onActivityCreated, which keeps the
 * loaded image and the running tasks and passes task results back to the current instance through
 * its listener. A load result stores the captcha key in the registration preferences, and a Next
 * click stores the answer there before the check task starts. A wrong answer clears the input and
 * loads a fresh captcha; a correct one leads to onResult, which moves to FinishFragment.
 */
package com.yandex.auth.reg;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.CaptchaCheckResponse;
import com.yandex.auth.reg.data.CaptchaLoadResult;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.reg.data.UidResponse;
import com.yandex.auth.reg.tasks.CaptchaCheckListener;
import com.yandex.auth.reg.tasks.CaptchaLoadListener;
import com.yandex.auth.reg.tasks.SimpleRegisterListener;
import com.yandex.auth.reg.validation.CaptchaValidator;
import com.yandex.auth.reg.validation.FormValidator;
import com.yandex.auth.util.ButtonBinder;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.DependentViewEnabler;

import java.util.HashMap;
import java.util.Map;

public class CaptchaFragment extends RegistrationFragment
        implements OnClickListener, CaptchaCheckListener, CaptchaLoadListener, SimpleRegisterListener {

    private static final String LOG_TAG = CommonUtils.getClassTag(CaptchaFragment.class);

    private ImageView captchaView;
    private EditText captchaText;
    private Button nextButton;
    private ImageButton refreshButton;

    private SharedPreferences preferences;
    private CaptchaTaskFragment taskHolder;

    @Override
    protected final FormValidator createValidator() {
        return new CaptchaValidator(this);
    }

    /**
     * Maps the server error key to the form field name; the value must match the keys used in
     * createFieldViewIds and createErrorViewIds.
     */
    @Override
    protected final Map<String, String> createFieldErrorKeys() {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("captcha", "captcha");
        return map;
    }

    @Override
    protected final Map<String, Integer> createFieldViewIds() {
        final Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("captcha", R.id.am_captcha_text);
        return map;
    }

    @Override
    protected final Map<String, Integer> createErrorViewIds() {
        final Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("captcha", R.id.am_captcha_text_error);
        return map;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.am_reg_captcha;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        captchaView = (ImageView) view.findViewById(R.id.am_captcha_view);
        captchaText = (EditText) view.findViewById(R.id.am_captcha_text);
        nextButton = (Button) view.findViewById(R.id.am_actionbar_button_next);
        refreshButton = (ImageButton) view.findViewById(R.id.am_captcha_refresh);
        ButtonBinder.bind(new ButtonBinder(nextButton), view);
    }

    @Override
    protected final int getHeaderResId() {
        return R.string.reg_captcha_header;
    }

    @Override
    protected final void bindFieldWatchers() {
        super.bindFieldWatchers();
        nextButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        if (!CommonUtils.isSdkAtLeast(14)) {
            captchaText.clearFocus();
        }
        DependentViewEnabler.watch(captchaText, nextButton);
    }

    @Override
    public void onActivityCreated(Bundle instance) {
        super.onActivityCreated(instance);
        // Only on first creation, with no saved state, is the keyboard requested for the answer
        // field; SHOW_IMPLICIT lets the system decline the request.
        if (instance == null) {
            if (!CommonUtils.isSdkAtLeast(14)) {
                captchaText.clearFocus();
            }
            final InputMethodManager imm =
                    (InputMethodManager) captchaText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(captchaText, InputMethodManager.SHOW_IMPLICIT);
        }
        preferences = AuthHelper.getRegistrationPrefs();
        // Looked up by the tag "Reg.Captcha", so a recreated fragment reuses the holder created
        // earlier, together with its cached captchaImage.
        taskHolder = findOrCreateFragment(CaptchaTaskFragment.class, "Reg.Captcha");
        // A captcha is loaded only on first creation and only if the holder has no image yet;
        // progress stays shown until onCaptchaResponse hides it.
        if (instance == null && taskHolder.captchaImage == null) {
            showProgress();
            taskHolder.startLoadTask();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with findOrCreateFragment in onActivityCreated: the holder is unlinked here and
        // found again by tag when a new instance attaches.
        detachTarget(taskHolder);
    }

    @Override
    public void onViewStateRestored(Bundle instance) {
        super.onViewStateRestored(instance);
        // The image cached in the holder by onCaptchaResponse is shown again in the new view;
        // nothing is shown while the holder has none, for example after a wrong answer cleared it.
        if (taskHolder != null && taskHolder.captchaImage != null) {
            captchaView.setImageDrawable(taskHolder.captchaImage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        // Both buttons show progress; the matching response callback hides it.
        if (view == nextButton) {
            showProgress();
            final String answer = captchaText.getText().toString();
            // The answer goes to the registration preferences before the check starts, next to the
            // key saved by onCaptchaResponse.
            RegistrationUtils.setCaptchaResponse(preferences, answer);
            taskHolder.startCheckTask();
        } else if (view == refreshButton) {
            showProgress();
            // Refresh replaces any running load task with a new one.
            taskHolder.startLoadTask();
        }
    }

    /**
     * Обработка результата запроса капчи.
     * @param result данные ответа
     */
    @Override
    public final void onCaptchaResponse(final CaptchaLoadResult result) {
        // Progress is hidden before branching, so it also ends on failure.
        hideProgress();
        if (result.getStatus() == ResponseStatus.OK) {
            // Wrapping with getResources() gives the drawable the screen density; it is cached in
            // the holder so onViewStateRestored can show it again after recreation.
            final BitmapDrawable capchaDrawable = new BitmapDrawable(getResources(), result.bitmap);
            taskHolder.captchaImage = capchaDrawable;
            captchaView.setImageDrawable(capchaDrawable);
            // A new picture makes any earlier answer meaningless, so the input is emptied and the
            // new key replaces the old one in preferences.
            captchaText.setText("");
            RegistrationUtils.setCaptchaKey(preferences, result.key);
        } else {
            // The error is attached to the "captcha" field.
            showError(result, "captcha");
        }
    }

    /**
     * Обработка проверки капчи.
     * @param captchaCheckResponse данные ответа
     */
    @Override
    public final void onCaptchaCheckResponse(final CaptchaCheckResponse captchaCheckResponse) {
        // Progress is not hidden on a wrong answer: the reload started below keeps it on until
        // onCaptchaResponse hides it.
        if (captchaCheckResponse.getStatus() == ResponseStatus.OK) {
            if (!captchaCheckResponse.solved) {
                captchaText.setText("");
                validator.setFieldStateDetail(
                        "captcha",
                        2,
                        "empty",
                        getString(R.string.reg_captcha_error));
                // Clearing the cached image keeps onViewStateRestored from showing the rejected
                // picture if the fragment is recreated before the new one arrives.
                taskHolder.captchaImage = null;
                taskHolder.startLoadTask();
            } else {
                // On a correct answer progress is hidden and the registration request starts; its
                // outcome arrives in onResult.
                hideProgress();
                validator.setFieldState("captcha", 1);
                taskHolder.startSubmitTask();
            }
        } else {
            showError(captchaCheckResponse, "captcha");
        }
    }

    @Override
    public final void onResult(final UidResponse result) {
        hideProgress();
        if (result.getStatus() == ResponseStatus.OK) {
            replaceFragment(new FinishFragment());
        } else {
            showError(result);
        }
    }
}
