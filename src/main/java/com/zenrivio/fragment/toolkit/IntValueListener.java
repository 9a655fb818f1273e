package com.zenrivio.fragment.toolkit;

/**
 * Receives an integer item id through dialogKey().
 */
public interface IntValueListener {
	void dialogKey(int itemId);
}
