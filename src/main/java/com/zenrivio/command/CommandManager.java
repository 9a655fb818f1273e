package com.zenrivio.command;

import android.content.Context;

import com.zenrivio.framework.Framework;
import com.zenrivio.framework.ManagedComponent;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflatableParent;

public abstract class CommandManager implements ManagedComponent, InflatableParent<Inflatable> {
    private static volatile CommandManager instance = null;

    /**
     * Caches the "mfe.command" framework component. The field is volatile so the cached reference
     * is visible across threads; concurrent first calls may each look it up.
     */
    public static final CommandManager getInstance(Context context) {
        CommandManager obj = instance;
        if (obj == null) {
            obj = (CommandManager) Framework.getInstance(context).getComponent("mfe.command");
            instance = obj;
        }
        return obj;
    }

    /**
     * Forces the next getInstance call to look the component up again.
     */
    protected static final void reset() {
        instance = null;
    }

    public abstract void sendCommand(Command cmd, CommandCallback cb);

    public abstract Command getCommand(String token);

}
