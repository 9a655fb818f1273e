package com.zenrivio.scancontrol;

/**
 * EventItem represents an event object that is transmittable between threads.
 */
public interface EventItem {}
