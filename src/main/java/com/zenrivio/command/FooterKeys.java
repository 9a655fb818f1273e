package com.zenrivio.command;

/**
 * Fields written last in the acknowledgement form of a command (Command.toAckString).
 */
public enum FooterKeys {
}
