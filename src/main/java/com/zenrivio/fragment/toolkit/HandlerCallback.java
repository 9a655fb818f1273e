/*
 * Single-method callback that receives a FragmentEntry through onHandle().
 */
package com.zenrivio.fragment.toolkit;

import com.zenrivio.fragment.FragmentEntry;

public interface HandlerCallback {
	void onHandle(FragmentEntry entry);
}
