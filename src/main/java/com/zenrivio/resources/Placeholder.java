/*
 * Declares an empty package-private class with no members.
 */
package com.zenrivio.resources;

class Placeholder {
}
