/*
 * Base type for units of work tagged with an action string: subclasses implement execute, and
 * onFinish is an empty hook they may override.
 */
package com.yandex.auth.sync.command;

public abstract class Command {
    private final String action;

    public abstract void execute();

    public void onFinish() {
    }

    public Command(final String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
