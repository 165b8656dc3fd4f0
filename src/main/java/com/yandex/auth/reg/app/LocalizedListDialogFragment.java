/*
 * List dialog whose items go through LocalizedArrayAdapter, so each string is shown as an accent
 * spannable; the layout and list handling come from the parent.
 */
package com.yandex.auth.reg.app;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.yandex.auth.R;

public final class LocalizedListDialogFragment extends ListDialogFragment {

    @Override
    protected final ArrayAdapter<String> createAdapter(final Context context) {
        return new LocalizedArrayAdapter<String>(context, R.layout.am_dialog_item,
                strings);
    }

}
