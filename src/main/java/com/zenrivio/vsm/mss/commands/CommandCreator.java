/*
 * Builds one command for a context; VsmCommandFactory maps command names to these creators.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.command.Command;

public interface CommandCreator {
    Command createCommand(Context context);
}
