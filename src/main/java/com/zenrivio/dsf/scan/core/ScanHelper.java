/*
 * Declares a package-private class with no fields or methods.
 */
package com.zenrivio.dsf.scan.core;

class ScanHelper {
}
