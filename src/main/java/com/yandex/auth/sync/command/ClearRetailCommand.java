/*
 * Clears the stored retail token from the registration preferences; it needs no state beyond its
 * action.
 */
package com.yandex.auth.sync.command;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.reg.RegistrationUtils;

public final class ClearRetailCommand extends Command {
    public ClearRetailCommand(final String action) {
        super(action);
    }

    @Override
    public final void execute() {
        RegistrationUtils.clearRetailToken(AuthHelper.getRegistrationPrefs());
    }
}
