/*
 * Runnable that resets a VsmSettingsCommand's settings and then saves them, in that order.
 */
package com.zenrivio.vsm.mss.commands;

class SettingsInitTask implements Runnable {
    final VsmSettingsCommand command;

    SettingsInitTask(VsmSettingsCommand command) {
        this.command = command;
    }

    public void run() {
        command.resetSettings();
        command.saveSettings();
    }
}
