/*
 * Callback through which an owner shows or hides a receiver.
 */
package com.zenrivio.fragment.toolkit;

public interface VisibilityListener {
	void setVisible(boolean visible);
}
