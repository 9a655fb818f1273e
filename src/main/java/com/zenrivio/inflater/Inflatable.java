package com.zenrivio.inflater;

/**
 * Marker for objects that XmlInflater creates from tags.
 */
public interface Inflatable {
}
