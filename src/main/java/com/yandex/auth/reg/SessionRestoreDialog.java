/*
 * Non-cancelable dialog shown when the server reports an unknown track; its button restarts
 * registration. It picks the first screen from the stored registration type, clears the form, pops
 * every back stack entry, adds the new screen and dismisses itself. The instance is retained, and
 * onDestroyView clears the dismiss message so that recreating the view does not dismiss the
 * dialog.
 */
package com.yandex.auth.reg;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;

public final class SessionRestoreDialog extends DialogFragment implements View.OnClickListener {
    private Button restoreButton;

    public SessionRestoreDialog() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Back and outside taps cannot close it; the restore button is the only way out.
        setCancelable(false);
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View root = inflater.inflate(R.layout.am_reg_session_restore, container, false);

        restoreButton = (Button) root.findViewById(R.id.am_session_restore_button);
        restoreButton.setOnClickListener(this);

        return root;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Window features must be requested before content is set, so this is done when the dialog
        // is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.am_session_restore_button) {

            // Session expired:
            // 1. Get prefs from the current scope
            // 2. Scope Cleanup
            // 3. Replace current fragment with account fragment


            SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
            // "phonish" restarts with PhonishFragment, "retail" with ExistingUserFragment, and
            // anything else, including null, with AccountFragment.
            String type = prefs.getString("registration.type", null);

            RegistrationFragment nextFragment;
            if ("phonish".equals(type)) {
                nextFragment = new PhonishFragment();
            } else if ("retail".equals(type)) {
                nextFragment = new ExistingUserFragment();
            } else {
                AccountFragment accountFragment = new AccountFragment();
                nextFragment = accountFragment;
                accountFragment.onFormReady();
            }

            // The type was read above, before the form is cleared here.
            AuthHelper.clearRegistrationForm();

            FragmentManager fm = getFragmentManager();
            // popBackStack only schedules a pop, so the count stays fixed and one pop is requested
            // per entry present at the start.
            for (int i =0; i < fm.getBackStackEntryCount(); i++) {
                fm.popBackStack();
            }

            nextFragment.setProgressShown();
            // Added without addToBackStack, so once the pops run it becomes the first step.
            getFragmentManager().beginTransaction().add(R.id.reg_fragment_layout_main, nextFragment).commit();

            dismiss();

        }
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = getDialog();

        // Clearing the dismiss message on a retained dialog keeps view teardown during recreation
        // from dismissing it.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

}
