package com.zenrivio.command;

import com.zenrivio.inflater.Inflatable;

/**
 * At most one per DefaultCommandManager; started by initialize and stopped by onLowMemory.
 */
public interface CommandService extends Inflatable {
    void send(Command command, CommandCallback commandCallback);

    void start();

    void stop();

}
