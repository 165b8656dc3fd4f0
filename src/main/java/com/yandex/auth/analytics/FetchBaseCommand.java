/*
 * Wraps Statistics.get().fetchBase() as a Command with no argument, identified by this class's tag
 * as its action.
 */
package com.yandex.auth.analytics;

import com.yandex.auth.sync.command.Command;
import com.yandex.auth.util.CommonUtils;

public class FetchBaseCommand extends Command {
    private static final String TAG = CommonUtils.getClassTag(FetchBaseCommand.class);

    public FetchBaseCommand() {
        super(null);
    }

    @Override
    public final void execute() {
        Statistics.get().fetchBase();
    }

    @Override
    public final String getAction() {
        return TAG;
    }
}
