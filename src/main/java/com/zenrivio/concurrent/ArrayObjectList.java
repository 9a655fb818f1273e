package com.zenrivio.concurrent;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A list implementation backed by an ArrayList that use comparator to keep the list in order.
 */
public class ArrayObjectList<T> implements ObjectCollection<T> {
	private final Class<T> elementType;
	private final ArrayList<T> items;
	private final Comparator<? super T> comparator;
	/**
	 * Array returned by toArray(); set to null on every change so the next call rebuilds it.
	 */
	private T[] cache;
	
	/**
	 * Constructor
	 * @param elementType element class type
	 */
	public ArrayObjectList(final Class<T> elementType) {
		this(null, elementType);
	}
	
	/**
	 * Constructor
	 * @param comparator The Comparator that is used to sort the list
	 * @param elementType element class type
	 */
	public ArrayObjectList(Comparator<? super T> comparator, final Class<T> elementType) {
		this.items = new ArrayList<T>();
		this.comparator = comparator;
		this.elementType = elementType;
	}

	/**
	 * Constructor
	 * @param initialCapacity the initial capacity of the list
	 * @param elementType element class type
	 */
	public ArrayObjectList(int initialCapacity, final Class<T> elementType) {
		this(initialCapacity, null, elementType);
	}
	
	/**
	 * Constructor
	 * @param initialCapacity the initial capacity of the list
	 * @param comparator The Comparator that is used to sort the list
	 * @param elementType element class type
	 */
	public ArrayObjectList(int initialCapacity, Comparator<? super T> comparator, final Class<T> elementType) {
		this.items = new ArrayList<T>(initialCapacity);
		this.comparator = comparator;
		this.elementType = elementType;
	}

	/**
	 * Get the list size.
	 * @return size of the list
	 */
	public synchronized int size() {
		return this.items.size();
	}

	/**
	 * Add object to the list.
	 * @param object object added to the list  
	 */
	@Override
	public synchronized int add(T object) {
		// Re-sorts the whole list on every new element, which suits the small collections this
		// type targets.
		if(!items.contains(object)) {
			this.items.add(object);
			if(this.comparator!=null) {
				Collections.sort(items, this.comparator);
			}

			this.cache = null;
		}
		
		// Returns the size after the call, whether or not the object was new.
		return items.size();

	}

	@Override
	public synchronized int remove(T object) {
		// Removes the first element equal to the object; the cache is dropped only if something
		// was removed.
		if(items.remove(object)) {
			cache = null;
		}
		
		return items.size();
	}

	@Override
	public synchronized T[] toArray() {
		// The array is cached until the list changes
		if(cache==null) {
			// The array is created with elementType, so the cast to T[] holds at runtime.
			@SuppressWarnings("unchecked")
			T[] temp = (T[])Array.newInstance(elementType, items.size());
			cache = items.toArray(temp);
		}
		
        // Every caller gets the same array instance until the next change, so callers must not
        // modify it.
        return cache;
	}

}
