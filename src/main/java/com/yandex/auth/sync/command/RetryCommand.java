/*
 * Adds a retry counter that starts at zero and that IntentCommandParser sets from the intent
 * before execution.
 */
package com.yandex.auth.sync.command;

public abstract class RetryCommand extends Command {
    int retryCount = 0;

    public RetryCommand(final String action) {
        super(action);
    }
}
