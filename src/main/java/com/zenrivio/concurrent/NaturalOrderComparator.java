package com.zenrivio.concurrent;

import java.util.Comparator;

/**
 * Orders items by their own compareTo.
 */
class NaturalOrderComparator<T extends Comparable<? super T>> implements Comparator<T> {
	@Override
	public int compare(T lhs, T rhs) {
		return lhs.compareTo(rhs);
	}
}
