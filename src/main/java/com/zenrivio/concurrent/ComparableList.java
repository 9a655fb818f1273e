package com.zenrivio.concurrent;

/**
 * ComparableList keep items in ascend order.
 */
public class ComparableList<T extends Comparable<?super T>> extends ArrayObjectList<T> {
	/**
	 * Constructor
	 * @param initialCapacity the initial capacity of the list
	 * @param elementType element class type
	 */
	public ComparableList(int initialCapacity, final Class<T> elementType) {
		// Ordering comes from NaturalOrderComparator, applied on every add.
		super(initialCapacity, new NaturalOrderComparator<T>(), elementType);
	}
}
