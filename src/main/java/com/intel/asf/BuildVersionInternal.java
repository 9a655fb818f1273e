/*
 * Holds a single package-private build timestamp constant, stored as a long.
 */
package com.intel.asf;

class BuildVersionInternal {
    public final static long BUILD_TIMESTAMP = 9028129219741761L;
}
