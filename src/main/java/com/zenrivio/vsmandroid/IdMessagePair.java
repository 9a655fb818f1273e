/*
 * Pairs an integer code with a message string, both publicly mutable.
 */
package com.zenrivio.vsmandroid;

class IdMessagePair{
    public IdMessagePair(int code, String message) {
        this.code = code;
        this.message = message;
    }
    
    public int code = 0;
    public String message = null;
}
