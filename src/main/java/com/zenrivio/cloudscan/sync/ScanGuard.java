/*
 * Package-private class with no fields or methods.
 */
package com.zenrivio.cloudscan.sync;

class ScanGuard{
}
