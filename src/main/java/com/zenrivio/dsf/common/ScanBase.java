package com.zenrivio.dsf.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of scannable objects: a thread-safe map of named properties that the scan stages attach
 * to an object. getAttribute reads the same map as getProperty.
 */
public abstract class ScanBase {
    private final Map<String, Object> properties = Collections.synchronizedMap(new HashMap<String, Object>());

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public Object getAttribute(String name) {
        return getProperty(name);
    }

    public void removeProperty(String name) {
        properties.remove(name);
    }
}
