package com.zenrivio.command;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

/**
 * A named command whose fields render as "token -key value ..."; direction selects the command or
 * acknowledgement form in toString.
 */
public abstract class Command {
    /**
     * LOCAL until set; OUTGOING_SERVER_ACK selects the acknowledgement form in toString.
     */
    public enum Direction {
        LOCAL, OUTGOING_SERVER_ACK, INCOMING_FROM_SERVER, OUTGOING_SERVER_CMD
    }

    public static Context appContext = null;
    /**
     * Declared before buffer because field initializers run in textual order, and buffer's
     * capacity reads this value.
     */
    int bufferSize = 2000;
    protected Direction direction = Direction.LOCAL;
    public ByteArrayBuffer buffer = new ByteArrayBuffer(bufferSize);
    boolean enabled = true;

    private HashMap<String, String> fields = new HashMap<String, String>();
    private final String token;

    public Command(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public abstract void execute();

    public String getField(String key) {
        LoggerHolder.verbose("Command", "getField token " + this.token + " key " + key);
        return this.fields.get(key);
    }

    /**
     * Example: token "lock" with field msg = "a-b" gives "lock -msg a~b". "pin" is never written
     * and keys are lowercased. '-' in values becomes '~' because '-' separates parameters;
     * CommandParser.applyParams turns '~' back into '-'. Order follows HashMap iteration, and
     * values must be non-null.
     */
    public String toCommandString(boolean addEcho) {

        StringBuilder localStringBuilder = new StringBuilder(20);
        localStringBuilder.append(getToken());

        Iterator<Map.Entry<String, String>> localIterator = getFields().iterator();

        while (localIterator.hasNext()) {
            Map.Entry<String, String> localEntry = localIterator.next();
            if (localEntry.getKey().equals("pin")) {
                continue;
            }

            localStringBuilder.append(" -").append(localEntry.getKey().toLowerCase());
            localStringBuilder.append(" ").append(localEntry.getValue().replaceAll("-", "~"));
        }

        LoggerHolder.verbose("Command", "Command string: " + localStringBuilder.toString());

        return localStringBuilder.toString();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void putField(String key, String value) {
        LoggerHolder.verbose("Command", "PutField token " + this.token + " key " + key + " Value " + value);
        this.fields.put(key, value);
    }

    /**
     * Writes only the AckKeys fields that have a value, then the FooterKeys fields, in enum order.
     * Unlike the command form, keys keep their case and values are not escaped.
     */
    protected String toAckString(boolean isOnOutgoingAck) {
        StringBuilder buffer = new StringBuilder(20);
        buffer.append(getToken());

        // AckKeys fields
        AckKeys[] ackKeys = AckKeys.values();
        for (int i = 0; i < ackKeys.length; i++) {
            String value = getField(ackKeys[i].toString());
            if (value != null) {
                buffer.append(" -").append(ackKeys[i].toString());
                buffer.append(" ").append(value);
            }
        }

        FooterKeys[] footerKeys = FooterKeys.values();
        for (int i = 0; i < footerKeys.length; i++) {
            String value = getField(footerKeys[i].toString());
            if (value != null) {
                buffer.append(" -").append(footerKeys[i].toString());
                buffer.append(" ").append(value);
            }
        }
        return buffer.toString();
    }

    /**
     * This is the map's live entry set, so changes made through it alter the fields.
     */
    public Collection<Map.Entry<String, String>> getFields() {
        return this.fields.entrySet();
    }


    @Override
    public String toString() {
        if (this.direction == Direction.OUTGOING_SERVER_ACK) {
            return toAckString(false);
        }
        return toCommandString(false);
    }
}
