/*
 * Empty package-private class; it declares no fields, constructors or methods.
 */
package com.zenrivio.storage;

class StorageStub {
}
