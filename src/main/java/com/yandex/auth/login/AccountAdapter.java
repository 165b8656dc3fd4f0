/*
 * Array adapter that shows each account as one text row, inflating the list-item layout through
 * the base adapter and replacing its text with an accented form of the account name;
 * AccountListSupportFragment clears and refills it.
 */
package com.yandex.auth.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccount;

final class AccountAdapter extends ArrayAdapter<YandexAccount> {
    public AccountAdapter(Context context) {
        super(context, R.layout.am_accounts_list_item);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row, and the cast below assumes the item
        // layout's root view is a TextView.
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view;
        YandexAccount account = getItem(position);
        textView.setText(AuthHelper.createAccentSpannable(getContext(), account.name));
        return textView;
    }
}
