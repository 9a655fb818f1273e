package com.zenrivio.concurrent;

/**
 * ObjectCollection store java object, it's suitable for small volume collection. 
 */
public interface ObjectCollection <T> {
	/**
	 * Add object to the collection.
	 * @param object element added into collection
	 */	
	public abstract int add(T object);
	
	/**
	 * Remove object from the collection
	 * @param object element to be removed
	 */
	public abstract int remove(T object);
	
	/**
	 * Get object array from the collection
	 * @return an object array has all objects held by the collection
	 */
	public abstract T[] toArray();
}
