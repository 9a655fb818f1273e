/*
 * Maps the command names vscan, vupdate and vsettings to their CommandCreator and builds commands
 * that share the application context. The map is filled once in a static block and only read
 * afterwards.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.command.Command;
import com.zenrivio.command.CommandFactory;

import java.util.HashMap;
import java.util.Locale;

/**
 * Factory for creating command objects
 */
public class VsmCommandFactory implements CommandFactory {
    private static final HashMap<String, CommandCreator> commands = new HashMap<String, CommandCreator>();
    private final Context context;
    static {
        commands.put("vscan", VsmScanCommand.FACTORY);
        commands.put("vupdate", VsmUpdateCommand.FACTORY);
        commands.put("vsettings", VsmSettingsCommand.FACTORY);
    }
    /**
     * Constructor
     * @param context application context
     * @param attrs
     */
    public VsmCommandFactory(Context context, AttributeSet attrs)
    {
        this.context = context.getApplicationContext();
    }

    @Override
    public Command createCommand(String name) {
        // Lower-casing with Locale.US makes the lookup case-insensitive whatever the device locale
        // is, so "VScan" finds the scan creator; an unknown name returns null.
        final CommandCreator creator = commands.get(name.toLowerCase(Locale.US));
        return creator != null ? creator.createCommand(context) : null;
    }
}
