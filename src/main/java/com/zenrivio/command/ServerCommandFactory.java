package com.zenrivio.command;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Creates the commands of the server protocol itself, such as "UU" (push token upload), which
 * the device only sends. Executing one sends it to the server.
 */
public class ServerCommandFactory implements CommandFactory {
    private final Context context;

    public ServerCommandFactory(Context context, AttributeSet attrs) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Command createCommand(String name) {
        if (!"uu".equalsIgnoreCase(name)) {
            return null;
        }
        return new Command(name) {
            @Override
            public void execute() {
                CommandManager.getInstance(context).sendCommand(this, null);
            }
        };
    }
}
