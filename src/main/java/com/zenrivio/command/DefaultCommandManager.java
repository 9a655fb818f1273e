package com.zenrivio.command;

import android.content.Context;

import com.zenrivio.inflater.Inflatable;

import java.util.LinkedList;

public class DefaultCommandManager extends CommandManager {

    private CommandService service = null;
    private final LinkedList<CommandFactory> handlers = new LinkedList<CommandFactory>();

    public DefaultCommandManager(Context context) {
        // Drops any cached manager so getInstance looks the component up again instead of
        // returning an older instance.
        reset();
    }

    @Override
    public Command getCommand(String token) {
        // Handlers are asked in the order they were added. The first non-null command wins, so an
        // earlier handler shadows a later one for the same token.
        synchronized (this.handlers) {
            for (CommandFactory handler : this.handlers) {
                Command command = handler.createCommand(token);
                if (command != null) {
                    return command;
                }
            }
            return null;
        }
    }

    @Override
    public void onInflateFinished() {
    }

    @Override
    public void sendCommand(Command command, CommandCallback callback) {
        // Without a service, the command goes straight back to the callback with result 0 on the
        // calling thread. With neither a service nor a callback, it is dropped.
        if (this.service != null) {
            this.service.send(command, callback);
        } else if (callback != null) {
            callback.onCommandsReady(new Command[] {command},0);
        }
    }

    @Override
    public void addChild(Inflatable child) {
        // Children that are neither a handler nor a service are ignored; a second service throws.
        if (child instanceof CommandFactory) {
            this.handlers.add((CommandFactory)child);
        }
        else if (child instanceof CommandService) {
            if (this.service != null) {
                throw new IllegalStateException("A CommandService has already " +
                        "been added to this CommandManager");
            }
            this.service = (CommandService) child;
        }
    }

    @Override
    public String getName() {
        return "mfe.command";
    }

    @Override
    public void initialize() {
        if (this.service != null) {
            this.service.start();
        }
    }

    @Override
    public void onLowMemory() {
        if (this.service != null) {
            this.service.stop();
        }
    }

    @Override
    public void onConfigurationChanged() {
    }

}
