/*
 * Simpler account picker that lists accounts as text rows in a ListView backed by AccountAdapter.
 * The adapter is created along with the view and refilled from the loader's accounts each time the
 * list is shown. Tapping a row fetches a token for that account. When an account name is
 * configured, auto-selection either checks its row or fetches its token right away.
 */
package com.yandex.auth.login;

import android.accounts.Account;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yandex.auth.R;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.util.CommonUtils;

import java.util.Iterator;
import java.util.List;

public class AccountListSupportFragment extends AccountSelectFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;

    /**
     * Returns the adapter installed in onViewCreated, so it can be used only once the view exists.
     */
    private AccountAdapter addAccount() {
        return (AccountAdapter) listView.getAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.am_fragment_account_list_support, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.am_account_list_list);
        listView.setOnItemClickListener(this);
        listView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        listView.setDividerHeight(2);
        // Single-choice mode is what lets autoSelectAccount show the configured account's row as
        // checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        AccountAdapter adapter = new AccountAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    protected final void showAccountList() {
        List<YandexAccount> accounts = loader.accounts;
        AccountAdapter adapter = addAccount();
        adapter.clear();
        // Rows are cleared and re-added in list order, so a row position equals the account's
        // index in loader.accounts.
        for (Iterator<YandexAccount> itr = CommonUtils.nonNullIterable(accounts).iterator(); itr.hasNext(); ) {
            YandexAccount account = itr.next();
            adapter.add(account);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final boolean autoSelectAccount(List<YandexAccount> accounts) {
        String selectedAccountName = getConfig().configData.mSelectedAccount;
        if (selectedAccountName == null || accounts.isEmpty()) {
            return false;
        }
        // The selected name may be stored under either the current or the old account type
        Account currentAccount = new Account(selectedAccountName, Authenticator.getCurrentAccountTypeInSystem());
        Account oldAccount = new Account(selectedAccountName, Authenticator.getOldAccountTypeInSystem());
        for (int i = 0; i < accounts.size(); i++) {
            YandexAccount account = accounts.get(i);
            // Platform Account equality compares name and type, so one of the two candidates
            // matches an entry stored under either type.
            if (oldAccount.equals(account) || currentAccount.equals(account)) {
                // With show-selected set, the row is only checked and the user still confirms;
                // otherwise the token is fetched at once. Either way the first match ends the
                // search.
                if (getConfig().configData.mShowSelectedAccount) {
                    listView.setItemChecked(i, true);
                } else {
                    fetchAuthToken(account);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions match adapter indexes, so the tapped account is read back from the
        // adapter.
        YandexAccount item = addAccount().getItem(position);
        fetchAuthToken(item);
    }
}
