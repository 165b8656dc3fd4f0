/*
 * Reads a retail token from the content provider at a given authority and saves it in the
 * registration preferences. A null authority or a null token leaves the preferences untouched.
 */
package com.yandex.auth.sync.command;

import android.content.Context;
import android.net.Uri;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.reg.RegistrationUtils;
import com.yandex.auth.sync.database.AccountsUris;
import com.yandex.auth.sync.database.SystemAccountProvider;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

public class RetailTokenCommand extends Command {
    /**
     * Set by IntentCommandParser or RetailDiscoveryCommand before execute; may be null.
     */
    String authority;

    static {
        CommonUtils.getClassTag(RetailTokenCommand.class);
    }

    public RetailTokenCommand(final String action) {
        super(action);
    }

    @Override
    public final void execute() {
        // Skips this app's own authority, so the token is never read from itself; a null field
        // passes this check and is handled below.
        if (!AccountsUris.getAuthority().equals(authority)) {
            final String authority = this.authority;
            String token = null;

            if (authority != null) {
                final Context context = AppContext.getContext();
                final SystemAccountProvider accountProvider = new SystemAccountProvider(context.getContentResolver());
                // The token is queried from the "retail" path under the given authority.
                final Uri retailUri = AccountUtils.buildContentUri(authority, "retail");

                token = accountProvider.queryRetailToken(retailUri);
            }

            if (token != null) {
                new StringBuilder("Got retail token ").append(token).append(" from authority ").append(authority);
                RegistrationUtils.setRetailToken(AuthHelper.getRegistrationPrefs(), token);
            }
        }
    }
}
