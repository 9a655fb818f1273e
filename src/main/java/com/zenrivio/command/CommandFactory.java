package com.zenrivio.command;

import com.zenrivio.inflater.Inflatable;

/**
 * A child of DefaultCommandManager that creates the command for a token, or returns null when it
 * does not know the token.
 */
public interface CommandFactory extends Inflatable {
    Command createCommand(String name);
}
