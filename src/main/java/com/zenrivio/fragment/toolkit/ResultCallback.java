/*
 * Callback given a FragmentEntry that answers with a boolean result.
 */
package com.zenrivio.fragment.toolkit;

import com.zenrivio.fragment.FragmentEntry;

public interface ResultCallback {
	boolean onResult(FragmentEntry entry);
}
