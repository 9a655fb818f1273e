/*
 * Contract for a filterable source: set a result callback, reload it, ask hasMore().
 */
package com.zenrivio.fragment.toolkit;

public interface ItemFilter {
	void setFilter(ResultCallback callback);
	void reload();
	boolean hasMore();
}
