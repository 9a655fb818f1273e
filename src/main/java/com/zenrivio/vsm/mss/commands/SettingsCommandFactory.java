/*
 * Supplies a new VsmSettingsCommand bound to the given context whenever CommandCreator asks for
 * one.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.command.Command;

final class SettingsCommandFactory implements CommandCreator {

    @Override
    public Command createCommand(Context con) {
        return new VsmSettingsCommand(con);
    }
}
