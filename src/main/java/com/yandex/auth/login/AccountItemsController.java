/*
 * Builds one avatar item view per account and keeps the views in the same order as the account
 * list, so one index identifies both. Clicks and long clicks on an item are turned into its index
 * and passed to the selection listener. The controller itself only tracks which view is marked
 * active, changing it through select. AccountListFragment adds the views to its container and
 * calls select when its gallery settles.
 */
package com.yandex.auth.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.yandex.auth.YandexAccount;
import com.yandex.auth.ui.drawable.avatar.StrokedAvatarDrawable;
import com.yandex.auth.ui.view.AccountItemView;

import java.util.ArrayList;
import java.util.List;

public final class AccountItemsController implements View.OnClickListener, View.OnLongClickListener {
    private AccountSelectionListener listener;

    /**
     * Index-aligned with accounts; AccountListFragment also reads it directly to add the views to
     * its layout.
     */
    final List<AccountItemView> itemViews = new ArrayList<>();
    private final List<YandexAccount> accounts;

    /**
     * Null until the first select with a valid position.
     */
    private AccountItemView activeView;
    int selectedPosition;

    public AccountItemsController(Context context, List<YandexAccount> accounts, @NonNull AccountSelectionListener listener) {
        this.accounts = accounts;
        this.listener = listener;
        for (YandexAccount account : accounts) {
            AccountItemView itemView = new AccountItemView(context);
            itemView.avatarDrawable = new StrokedAvatarDrawable(itemView.getContext(), account.getAvatarUrl());
            itemView.avatarView.setImageDrawable(itemView.avatarDrawable);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            itemViews.add(itemView);
        }
    }

    public final YandexAccount getAccount(int position) {
        // Returns null for a position outside the items, e.g. -1 or the list size, which callers
        // use to ignore such indexes.
        return isValidPosition(position) ? accounts.get(position) : null;
    }

    public final void select(int position) {
        if (isValidPosition(position)) {
            AccountItemView selectedView = itemViews.get(position);
            // Selecting the view that is already active changes nothing, so selectedPosition keeps
            // its value.
            if (selectedView != activeView) {
                if (activeView != null) {
                    activeView.setActive(false);
                }
                activeView = selectedView;
                activeView.setActive(true);
                selectedPosition = position;
            }
        }
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < itemViews.size();
    }

    @Override
    public final void onClick(View view) {
        // Gives -1 for a view that is not one of these items, and such clicks are ignored.
        int position = itemViews.indexOf(view);
        if (position >= 0) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        int position = itemViews.indexOf(view);
        if (position >= 0) {
            listener.onItemLongClicked(position);
            // Returning true consumes the long click so it is not also handled as a normal click.
            return true;
        }
        return false;
    }
}
