/*
 * Declares an empty final class with no members.
 */
package com.zenrivio.mdm;

public final class MdmNamespace {
}
