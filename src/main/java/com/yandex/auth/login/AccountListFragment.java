/*
 * Account picker screen that shows the loader's accounts as a row of item views inside a gallery,
 * with login, account-type and state texts for the account in focus. Scrolling updates the texts
 * and the loader's defaultPosition, and settling on an index marks that item active. Tapping the
 * active item or the select button fetches a token for that account, while tapping another item
 * scrolls to it. Long-pressing the active item opens a deletion dialog whose result, through
 * AccountCallback, makes the loader reload the list. The loader's defaultPosition serves as the
 * current selection.
 */
package com.yandex.auth.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.base.ResultCallback;
import com.yandex.auth.ui.view.AccountGalleryListener;
import com.yandex.auth.ui.view.AccountGalleryView;
import com.yandex.auth.util.AccountUtils;

import java.util.List;

public class AccountListFragment extends AccountSelectFragment implements AccountSelectionListener, AccountGalleryListener {
    private TextView loginTextView;
    private TextView detailsTextView;
    private TextView stateTextView;
    private ViewGroup accountContainer;
    private AccountGalleryView galleryView;
    private View selectButton;
    private AccountItemsController accountItems;

    /**
     * Kept in a field so a deletion dialog found again after recreation can be given the same
     * callback.
     */
    private ResultCallback<YandexAccount, Exception> callback = new AccountCallback(this);

    @Override
    protected final Class<AccountPickerState> getLoaderClass() {
        return AccountPickerState.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginTextView = (TextView) view.findViewById(R.id.amLoginTextView);
        detailsTextView = (TextView) view.findViewById(R.id.amDetailsTextView);
        stateTextView = (TextView) view.findViewById(R.id.amStateTextView);
        accountContainer = (ViewGroup) view.findViewById(R.id.amAccountContainerView);
        galleryView = (AccountGalleryView) view.findViewById(R.id.amAccountGalleryView);
        galleryView.setListener(this);
        selectButton = view.findViewById(R.id.amSelectButton);
        selectButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.am_fragment_account_list, container, false);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A dialog found again after recreation is given the callback and the account afresh,
        // since it keeps neither across recreation.
        Fragment f = getFragmentManager().findFragmentByTag(DeleteAccountDialog.TAG);
        if (f != null) {
            ((DeleteAccountDialog) f).setCallback(callback).account = getSelectedAccount();
        }
    }

    @Override
    protected final void showAccountList() {
        // The controller is rebuilt on every call, so the old item views are removed first to
        // avoid showing them twice.
        accountContainer.removeAllViews();
        accountItems = new AccountItemsController(getActivity(), loader.accounts, this);
        for (View view : accountItems.itemViews) {
            accountContainer.addView(view);
        }
        if (!accountItems.itemViews.isEmpty()) {
            // The index is clamped to the last account, e.g. defaultPosition 3 with 2 accounts
            // gives 1. Scroll, texts and active item then all use that one index.
            int selectedPosition = getSelectedIndex();
            galleryView.scrollToPosition(selectedPosition);
            showAccount(selectedPosition);
            accountItems.select(selectedPosition);
            selectButton.setEnabled(true);
        } else {
            // With no accounts the texts are cleared; position -1 shows the already-logged-in text
            // only while the loader's selectedIndex is still -1.
            showAccountInfo("", "", -1);
            selectButton.setEnabled(false);
        }
    }

    @Override
    protected final boolean autoSelectAccount(List<YandexAccount> accounts) {
        // Auto-selection is skipped when the config asks to show the selected account, when no
        // account name is configured, or when the clamped position maps to no account; otherwise a
        // token is fetched at once.
        boolean selected = getConfig().configData.mShowSelectedAccount;
        if (selected || getConfig().configData.mSelectedAccount == null || getSelectedAccount() == null) {
            return false;
        }
        fetchAuthToken(getSelectedAccount());
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The base class handles the click first; the select button then fetches a token for the
        // account at the current position.
        if (view.getId() == R.id.amSelectButton) {
            addAccount();
        }
    }

    @Override
    public final void onIndexChanged(int index) {
        // Called while the gallery scrolls; indexes with no account behind them are ignored.
        if (accountItems.getAccount(index) != null) {
            showAccount(index);
        }
    }

    @Override
    public final void onIndexSettled(int index) {
        // Only a settled index becomes the active item, so the highlight can lag behind the texts
        // during a scroll.
        if (accountItems.getAccount(index) != null) {
            accountItems.select(index);
        }
    }

    private void showAccount(int position) {
        // Writing defaultPosition makes the account scrolled to the one later used by the select
        // button, tapping and long press. Precondition: the position must map to an account, which
        // callers check first or get from a non-empty list.
        loader.defaultPosition = position;
        YandexAccount account = accountItems.getAccount(position);
        String detailsText = getString(AccountUtils.getAccountTypeTitleRes(account.name, account.getAccountType()));
        showAccountInfo(AccountUtils.getAccountDisplayName(account), detailsText, position);
    }

    private void showAccountInfo(String loginText, String detailsText, int position) {
        loginTextView.setText(AuthHelper.createAccentSpannable(getActivity(), loginText));
        detailsTextView.setText(detailsText);
        // Compared with the loader's selectedIndex, the index of the preselected or current
        // account, not with the gallery position.
        if (position == loader.selectedIndex) {
            stateTextView.setText(R.string.am_already_loggedin);
        } else {
            stateTextView.setText(R.string.am_choose_account_for_enter);
        }
    }

    private void addAccount() {
        YandexAccount selectedAccount = getSelectedAccount();
        if (selectedAccount != null) {
            fetchAuthToken(selectedAccount);
        }
    }

    private int getSelectedIndex() {
        // Clamps a stale position after the list shrinks; with an empty list it becomes -1, which
        // getAccount maps to null.
        if (loader.defaultPosition >= loader.accounts.size()) {
            loader.defaultPosition = loader.accounts.size() - 1;
        }
        return loader.defaultPosition;
    }

    private YandexAccount getSelectedAccount() {
        int selectedIndex = getSelectedIndex();
        return accountItems.getAccount(selectedIndex);
    }

    @Override
    public final void onItemSelected(int position) {
        // A tap on the active item confirms it; a tap on any other item only scrolls there, and
        // the later settle makes it active.
        if (position == accountItems.selectedPosition) {
            addAccount();
        } else {
            galleryView.smoothScrollToPosition(position);
        }
    }

    @Override
    public final void onItemLongClicked(int position) {
        // Only the item at the current position can be deleted; long presses on other items do
        // nothing.
        if (getSelectedIndex() == position) {
            YandexAccount account = getSelectedAccount();
            if (account != null) {
                DeleteAccountDialog dlg = new DeleteAccountDialog();
                dlg.account = account;
                dlg.setCallback(callback);
                // Added under its tag so onViewStateRestored can find the dialog again after
                // recreation.
                FragmentTransaction tr = getFragmentManager().beginTransaction();
                tr.add(dlg, DeleteAccountDialog.TAG);
                tr.commit();
            }
        }
    }
}
