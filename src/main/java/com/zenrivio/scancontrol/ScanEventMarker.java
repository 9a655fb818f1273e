/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenrivio.scancontrol;

class ScanEventMarker {
}
