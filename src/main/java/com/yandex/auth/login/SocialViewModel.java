/*
 * Serves as the Host of a lazily created SocialAuthFlow. The flow starts its screens from this
 * fragment, their results come back through onActivityResult, and a final result intent closes the
 * activity with RESULT_OK. Callbacks go to the target fragment as it was when the flow was
 * created.
 */
package com.yandex.auth.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yandex.auth.base.TaskFragment;
import com.yandex.auth.social.Callbacks;
import com.yandex.auth.social.Host;
import com.yandex.auth.social.SocialAuthFlow;

/**
 * Retained state of the social login list: the social login flow, which outlives the fragment, and
 * whether the list is ready. The flow reports to the target fragment and starts its screens from
 * it.
 */
public final class SocialViewModel extends TaskFragment implements Host {
    /**
     * state and isLoading are only stored here; the list reads and sets them.
     */
    public SocialViewModel$SocialState state = SocialViewModel$SocialState.INITIAL;
    public boolean isLoading;

    private SocialAuthFlow flow;

    /**
     * Creates the flow, once.
     */
    public final void initialize() {
        if (flow == null) {
            // The target is read only at creation, so it must be set before the first initialize
            // or getProviderSettings; a target that is not Callbacks gives the flow null.
            Fragment target = getTargetFragment();
            flow = new SocialAuthFlow(this, getConfig(), target instanceof Callbacks ? (Callbacks) target : null);
        }
    }

    public final SocialAuthFlow getProviderSettings() {
        // Creates the flow on first use, so callers need not call initialize first.
        initialize();
        return flow;
    }

    /**
     * Screens are started from this retained fragment (Fragment.startActivityForResult serves
     * Host's), so their results reach the flow here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getProviderSettings().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleResult(Intent result) {
        // Without an attached activity the result is dropped.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        }
    }

    /**
     * Leaves the flow untouched; there is no task to cancel here.
     */
    @Override
    protected void cancelTask() {
    }
}
