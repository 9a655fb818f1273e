/*
 * Declares an empty final class with no fields or methods, so it holds nothing to read.
 */
package com.zenrivio.res;

public final class ResourceTypes {
}
