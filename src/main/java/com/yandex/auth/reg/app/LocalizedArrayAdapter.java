/*
 * Array adapter whose rows show each item's text rewritten by AuthHelper.createAccentSpannable
 * instead of the plain string.
 */
package com.yandex.auth.reg.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yandex.auth.AuthHelper;

import java.util.List;

public final class LocalizedArrayAdapter<T> extends ArrayAdapter<T> {

    public LocalizedArrayAdapter(final Context context, final int resource,
            final List objects) {
        super(context, resource, objects);
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        // The base adapter fills the row from the item's toString, so the layout root must be a
        // TextView for this cast; that text is then replaced with the spannable.
        final TextView tv = (TextView) super.getView(position, convertView,
                parent);
        final String string = tv.getText().toString();

        tv.setText(AuthHelper.createAccentSpannable(getContext(), string));

        return tv;
    }

}
