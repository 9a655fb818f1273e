/*
 * Empty package-private class with no fields and no methods.
 */
package com.zenrivio.fragment.toolkit;

class Holder {

}
