/*
 * Contract for turning an Intent into a collection of commands to run.
 */
package com.yandex.auth.sync.command;

import android.content.Intent;

import java.util.Collection;

public interface CommandParser {
    public Collection<Command> parse(Intent intent);
}
