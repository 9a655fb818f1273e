/*
 * An empty class with no fields or methods.
 */
package com.zenrivio.vsmandroid;

class Placeholder {
}
