package com.zenrivio.concurrent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Holds its elements weakly and matches them by identity (==), not equals(). Entries whose
 * referent was collected are purged lazily during each call.
 */
public class WeakList<T> implements ObjectCollection<T> {
	/** List of weak references */
	protected final LinkedList<WeakReference<T>> references;
	private final ArrayList<T> buffer;
	private final Class<T> elementType;
	
	public WeakList(final Class<T> elementType) {
		this.references = new LinkedList<WeakReference<T>>();
		this.buffer = new ArrayList<T>();
		this.elementType = elementType;
	}

	/**
	 * Get the collection size.
	 * @return size of the collection.
	 */
	public synchronized int size() {
		// Purges collected entries first, so only live elements are counted; e.g. add A and B, B
		// is collected, size() returns 1.
		Iterator<WeakReference<T>> ite = references.iterator();
		while (ite.hasNext()) {
			WeakReference<T> ref = ite.next();
			if (ref.get() == null) {
				ite.remove();
			}
		}
		return references.size();
	}

	/**
	 * Add object to the collection.
	 * @param object element added into collection
	 */	
	@Override
	public synchronized int add(T object) {
		boolean isAdded = false;
        Iterator<WeakReference<T>> ite = references.iterator();
		while (ite.hasNext()) {
			WeakReference<T> ref = ite.next();
			T value = ref.get();
			if (value == null) {
				ite.remove();
			} else if (object == value) {
				isAdded = true;
			}
		}
		
		if (!isAdded) {
			// A null object is stored as an empty reference; it counts in this return value and is
			// purged by the next call.
			references.add(new WeakReference<T>(object));
		}

		return references.size();
	}
	
	/**
	 * Remove the item from list.
	 * @param object the item be removed
	 */
	@Override
	public synchronized int remove(T object) {
		Iterator<WeakReference<T>> ite = references.iterator();
		while (ite.hasNext()) {
			WeakReference<T> ref = ite.next();
			T value = ref.get();
			// Also removes every collected entry met along the way.
			if (value == null || object == value) {
				ite.remove();
			}
		}
		return references.size();
	}
	
	/**
	 * Get object array from the collection
	 * @return an object array has all objects held by the collection
	 */
	@Override
	@SuppressWarnings("unchecked")
	public synchronized T[] toArray() {
		Object[] arrays = null;
		Iterator<WeakReference<T>> ite = references.iterator();
		while (ite.hasNext()) {
			WeakReference<T> ref = ite.next();
			T value = ref.get();
			if (value == null) {
				ite.remove();
			} else {
				// The buffer briefly holds strong references so elements cannot be collected
				// between the scan and the copy.
				buffer.add(value);
			}
		}
		
		// ArrayList has toArray(x[] a) method does things similar
		arrays = buffer.toArray((Object[])Array.newInstance(elementType, buffer.size()));
		// The buffer is reused across calls; clearing it drops those strong references again.
		buffer.clear();
		return (T[])arrays;
	}
}
