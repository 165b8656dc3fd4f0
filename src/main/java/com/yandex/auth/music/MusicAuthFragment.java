/*
 * Sign-in screen showing one button per supported external provider. showAccounts stores the
 * provider list, and refreshState matches each provider's serviceId to its button, makes it
 * visible and wires a MusicClickListener. selectedProvider is shared with those listeners and
 * marked pending when progress hides, which lets another click dispatch.
 */
package com.yandex.auth.music;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.yandex.auth.R;
import com.yandex.auth.external.ExternalProvider;
import com.yandex.auth.login.SocialAccountsFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MusicAuthFragment extends SocialAccountsFragment implements View.OnClickListener {
    /**
     * Maps button view ids to provider service ids; the values must stay distinct for the reverse
     * lookup in refreshState.
     */
    private static final Map<Integer, Integer> buttonTypes = new HashMap<>();
    private View rootView;
    ExternalProvider selectedProvider;
    private List<ExternalProvider> providers = Collections.emptyList();

    static {
        buttonTypes.put(R.id.btn_music_vk, Integer.valueOf(6));
        buttonTypes.put(R.id.btn_music_fb, Integer.valueOf(7));
        buttonTypes.put(R.id.btn_music_gp, Integer.valueOf(1));
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.am_fragment_music_auth;
    }

    /**
     * Before the view exists this only stores the list; onViewCreated applies it later.
     */
    @Override
    public final void showAccounts(List<ExternalProvider> providers) {
        this.providers = providers;
        if (this.rootView != null) {
            refreshState();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // 1 is SCREEN_ORIENTATION_PORTRAIT, which locks the host activity to portrait.
        activity.setRequestedOrientation(1);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        refreshState();
        // The label below reads as sign-up when the activity intent has the "music_extra_reg"
        // extra, and as sign-in otherwise.
        view.findViewById(R.id.btn_music_ynd).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.am_create_account_music)).setText(getActivity().getIntent().hasExtra("music_extra_reg") ? R.string.am_signup_music : R.string.am_signin_music);
    }

    @Override
    public final void hideProgress() {
        super.hideProgress();
        if (this.selectedProvider != null) {
            // Marking the selection pending lets MusicClickListener dispatch a provider again.
            this.selectedProvider.pending = true;
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_music_ynd) {
            getAuthActivity().popMusicFragment();
        }
    }

    private void refreshState() {
        for (Integer intValue : buttonTypes.keySet()) {
            // Every mapped button starts GONE (8), so only providers in the current list are
            // shown.
            this.rootView.findViewById(intValue.intValue()).setVisibility(8);
        }
        for (ExternalProvider provider : this.providers) {
            Integer num = Integer.valueOf(provider.info.serviceId);
            // Providers whose serviceId has no button are skipped; this check guarantees that the
            // lookup below finds a non-null button id.
            if (buttonTypes.containsValue(num)) {
                // reverse lookup: the button bound to this provider type
                Integer buttonId = null;
                for (Map.Entry<Integer, Integer> entry : buttonTypes.entrySet()) {
                    if (num.equals(entry.getValue())) {
                        buttonId = entry.getKey();
                        break;
                    }
                }
                View findViewById = this.rootView.findViewById(buttonId.intValue());
                // 0 is VISIBLE.
                findViewById.setVisibility(0);
                findViewById.setOnClickListener(new MusicClickListener(this, provider));
            }
        }
    }
}
