/*
 * Callback through which an owner turns a receiver's enabled state on or off.
 */
package com.zenrivio.fragment.toolkit;

public interface EnableListener {
	void setEnabled(boolean enabled);
}
