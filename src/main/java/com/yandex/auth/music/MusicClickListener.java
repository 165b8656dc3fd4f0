/*
 * Starts auth with one provider on click, but only when nothing is selected yet or the previous
 * selection is pending, which blocks repeat clicks until hideProgress marks it.
 */
package com.yandex.auth.music;

import android.view.View;

import com.yandex.auth.external.ExternalProvider;

final class MusicClickListener implements View.OnClickListener {
    private final MusicAuthFragment fragment;
    private final ExternalProvider provider;

    MusicClickListener(MusicAuthFragment fragment, ExternalProvider provider) {
        this.fragment = fragment;
        this.provider = provider;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.selectedProvider == null || this.fragment.selectedProvider.pending) {
            this.fragment.selectedProvider = this.provider;
            ExternalProvider selected = this.fragment.selectedProvider;
            this.fragment.getActivity();
            selected.dispatch();
        }
    }
}
