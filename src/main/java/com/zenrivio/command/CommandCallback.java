package com.zenrivio.command;

/**
 * result is 0 when DefaultCommandManager has no service and returns the command unsent.
 */
public interface CommandCallback {
    void onCommandsReady(final Command[] command, int result);
}
