/*
 * Callback told which page became current, as a FragmentEntry.
 */
package com.zenrivio.fragment.toolkit;

import com.zenrivio.fragment.FragmentEntry;

public interface PageListener {
	void onPage(FragmentEntry entry);
}
