/*
 * Base for the commands in this package: it keeps the Android context, stores typed values as
 * string fields on the underlying Command, and sends itself through the context's CommandManager.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.command.Command;
import com.zenrivio.command.CommandCallback;
import com.zenrivio.command.CommandManager;

public abstract class VsmBaseCommand extends Command {
	private final Context context;

	public VsmBaseCommand(Context ctx, String token) {
		super(token);
		this.context = ctx;
	}

	public int getInt(String name, int defValue) {
		String value = getField(name);
		// Only a missing field yields the default, and a present but non-numeric field makes
		// Integer.valueOf throw NumberFormatException.
		return (value != null) ? Integer.valueOf(value) : defValue;
	}

	public void execute(CommandCallback callback) {
		CommandManager.getInstance(this.context).sendCommand(this, callback);
	}

	/**
	 * The name may be any object, and its toString() becomes the field key, so putLong and
	 * putString key their fields the same way.
	 */
	public void putInt(Object name, int value) {
		putField(name.toString(), String.valueOf(value));
	}

	public void putLong(Object name, long value) {
		putField(name.toString(), String.valueOf(value));
	}

	public void putString(Object name, String value) {
		putField(name.toString(), value);
	}

	public String getString(Object name, String defValue) {
		String value = getField(name.toString());
		return (value != null) ? value : defValue;
	}

	/**
	 * Sets field "y" to "1" or "0" from the flag and always sets "z" to "2".
	 */
	public void putFlags(boolean fEmailOn) {
		putField("y", fEmailOn? "1" : "0");
		putField("z", "2");
	}

	public Context getContext() {
		return this.context;
	}
}
