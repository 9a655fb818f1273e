/*
 * An empty package-private class with no members or behavior.
 */
package com.zenrivio.dsf.scan.impl;

class PlaceholderHolder {
}
