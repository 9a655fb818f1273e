/*
 * An empty package-private class that declares no fields or methods.
 */
package com.zenrivio.resources;

class UnusedPlaceholder
{
}
