/*
 * Base fragment that registers itself on the Otto bus once its activity exists and unregisters in
 * onDestroy. It also takes a shared SpiceManager from the activity when the activity provides one.
 * FragmentRequestListener wraps request callbacks so that results arriving after the fragment is
 * detached are dropped instead of reaching its views.
 */
package com.yandex.mobile.job.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.yandex.mobile.job.SpiceHolder;
import com.yandex.mobile.job.service.OttoBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class BaseFragment extends Fragment {

    @Bean
    protected OttoBus ottoBus;

    protected SpiceManager spiceManager;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ottoBus.register(this);
        // spiceManager stays null when the host activity is not a SpiceHolder, so subclasses must
        // check it before use.
        if (getActivity() instanceof SpiceHolder) {
            spiceManager = ((SpiceHolder) getActivity()).getSpiceManager();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ottoBus.unregister(this);
    }

    /**
     * The framework callbacks are final and pass results on only while fragment.isAdded() is true.
     * Subclasses implement onRequestSucceeded and may override onRequestFailed, which ignores
     * errors by default.
     */
    public static abstract class FragmentRequestListener<T> implements RequestListener<T> {

        final BaseFragment fragment;

        public FragmentRequestListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onRequestFailure(SpiceException exception) {
            if (isFragmentAdded()) {
                onRequestFailed(exception);
            }
        }

        protected void onRequestFailed(SpiceException exception) {

        }

        @Override
        public final void onRequestSuccess(T result) {
            if (isFragmentAdded()) {
                onRequestSucceeded(result);
            }
        }

        protected abstract void onRequestSucceeded(T result);

        protected boolean isFragmentAdded() {
            return fragment.isAdded();
        }
    }

}
