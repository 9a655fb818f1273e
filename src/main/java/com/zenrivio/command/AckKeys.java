package com.zenrivio.command;

/**
 * Fields written first in the acknowledgement form of a command (Command.toAckString).
 */
public enum AckKeys {
}
