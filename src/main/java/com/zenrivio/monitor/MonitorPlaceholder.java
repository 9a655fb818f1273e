package com.zenrivio.monitor;

/**
 * Empty package-private class with no fields, constructors or methods.
 */
class MonitorPlaceholder {
}
