/*
 * Fragment whose loading is done by a retained TaskFragment of a subclass-chosen class. The loader
 * is fetched or created in onActivityCreated, and a retry request from it re-runs startLoading.
 */
package com.yandex.auth.base;

import android.os.Bundle;

import com.yandex.auth.util.TargetFragmentProvider;

/**
 * Фрагмент, выполняющий загрузку через сохраняемый {@link TaskFragment}.
 */
public abstract class LoaderFragment<T extends TaskFragment> extends ProgressFragment implements RetryListener {

    public T loader;

    @Override
    public final void onRetryRequested() {
        startLoading();
    }

    /**
     * Вызвать обновление данных.
     */
    protected abstract void startLoading();

    /**
     * @return {@link Class} {@link TaskFragment}' а.
     */
    protected abstract Class<T> getLoaderClass();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final T target = new TargetFragmentProvider<>(getFragmentManager(), this,
                getLoaderClass()).getOrCreate();
        loader = target;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the loader's reference back to this fragment, because the retained loader outlives
        // a detached fragment instance.
        if (loader != null) loader.setTargetFragment(null, 0);
    }
}
