/*
 * A command that saves a fixed build string as the previously seen version, using the context it
 * was built with; it reads nothing and always writes the same value.
 */
package com.yandex.auth.accounts;

import android.content.Context;

import com.yandex.auth.sync.command.Command;
import com.yandex.auth.util.CommonUtils;

/**
 * Records the library build as seen, so the version-dependent start-up commands run again only
 * after an update.
 */
public final class VersionUpdateCommand extends Command {
    private static final String TAG = CommonUtils.getClassTag(VersionUpdateCommand.class);
    private final Context context;

    public VersionUpdateCommand(Context context) {
        super(TAG);
        this.context = context;
    }

    @Override
    public void execute() {
        // This string equals what Statistics.getAmBuild returns; changing one without the other
        // makes the saved version differ from the reported build.
        StartupManager.savePreviousVersion(context, "3464");
    }
}
