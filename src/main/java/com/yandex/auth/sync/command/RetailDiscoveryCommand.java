/*
 * Finds the master's "retail" provider through findMasterUri and, if one exists, runs a
 * RetailTokenCommand inline with that URI's authority. The command's action is null and is passed
 * on unchanged.
 */
package com.yandex.auth.sync.command;

import android.net.Uri;

import com.yandex.auth.util.CommonUtils;

public class RetailDiscoveryCommand extends BaseSyncCommand {
    private RetailTokenCommand tokenCommand;

    static {
        CommonUtils.getClassTag(RetailDiscoveryCommand.class);
    }

    public RetailDiscoveryCommand() {
        super(null);
    }

    @Override
    public final void execute() {
        final Uri uri = findMasterUri("retail");

        if (uri != null) {
            final String authority = uri.getAuthority();
            tokenCommand = new RetailTokenCommand(getAction());
            tokenCommand.authority = authority;
            tokenCommand.execute();
        }
    }
}
