package com.zenrivio.fragment.toolkit;

/**
 * Receives an integer value through setLevel().
 */
public interface IntValueListener {
	void setLevel(int value);
}
