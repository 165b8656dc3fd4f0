/*
 * Adapts one batch of commands to a Runnable that hands them to CommandExecutor.runCommands on
 * whatever thread runs it.
 */
package com.yandex.auth.async;

import com.yandex.auth.sync.command.Command;

import java.util.Collection;

/**
 * Runs one batch of commands through the executor.
 */
final class CommandsRunnable implements Runnable {
    private final CommandExecutor executor;
    private final Collection<Command> commands;

    CommandsRunnable(CommandExecutor executor, Collection<Command> commands) {
        this.executor = executor;
        // The collection is kept by reference, so changes made to it before run are what gets
        // executed.
        this.commands = commands;
    }

    @Override
    public void run() {
        executor.runCommands(commands);
    }
}
