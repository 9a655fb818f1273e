/*
 * Carries an error code and message through the event queue to listeners.
 */
package com.zenrivio.scancontrol;

public class ErrorEvent implements EventItem {
    public int code = 0;
    public String message = null;

    public ErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
