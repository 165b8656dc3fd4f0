/*
 * Reacts to the account manager's accounts-changed broadcast by queuing one account sync command,
 * marked as an account change, on the shared command executor.
 */
package com.yandex.auth.receivers;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.sync.command.AccountSyncCommand;
import com.yandex.auth.sync.command.Command;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AccountChangedReceiver extends AuthenticationServiceReceiver {
    static {
        CommonUtils.getClassTag(AccountChangedReceiver.class);
    }

    @Override
    public final boolean shouldHandle(Context context, Intent intent) {
        // No filtering happens here: every intent that reaches this receiver is processed.
        return true;
    }

    @Override
    public final void onProcess(Context context, Intent intent) {
        final List<Command> commands = new ArrayList<Command>();
        // The command carries the action that triggered it, and accountsChanged tells the sync
        // code that the account list itself changed.
        final AccountSyncCommand command = new AccountSyncCommand(intent.getAction());
        command.accountsChanged = true;
        commands.add(command);
        CommandExecutor.getInstance().submitCommands(commands);
    }

    @NonNull
    @Override
    public final Collection<String> getActions() {
        // This is the only action the receiver declares.
        return Arrays.asList(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION);
    }

    @Override
    public final String getReceiverName() {
        // Returns no name, unlike the package receiver, which returns "package".
        return null;
    }
}
