package com.zenrivio.dsf.scan.core;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <code>CachedContentEnumerator</code> describes a content
 * enumerator that can cache the enumeration results, to
 * support re-enumeration of the same set of items.
 */
public class CachedContentEnumerator implements ContentEnumerator {
	/**
	 * On the first pass, items come from the delegate and are recorded. After the delegate is
	 * exhausted it is dropped, and requeue replays the recorded items.
	 */
	private final List<ScanObj> cache;
	private ContentEnumerator delegate;
	private Iterator<ScanObj> cursor;
	private final String enumName;
	private final float cost;
	private final String description;
	
	/**
	 * Constructs a <code>CachedContentEnumerator</code>.
	 * @param delegate		The delegate enumerator.
	 */	
	public CachedContentEnumerator(ContentEnumerator delegate) {
		cache = new LinkedList<ScanObj>();
		cursor = null;
		this.delegate = delegate;
		this.enumName = delegate.getType();
		this.cost = delegate.getWeight();
		this.description = "[Cached] " + delegate.getDisplayName();
	}

	/**
	 * @see ContentEnumerator#close()
	 */
	@Override
	public void close() {
		// After the delegate is dropped this does nothing, and the cached items remain.
		if (delegate != null) {
			cache.clear();
			delegate.close();
		}
	}

	
	/**
	 * @see ContentEnumerator#getType()
	 */
	@Override
	public String getType() {
		return enumName;
	}

	/**
	 * @see ContentEnumerator#getWeight()
	 */
	@Override
	public float getWeight() {
		return cost;
	}

	/**
	 * @see ContentEnumerator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		boolean hasNext = false;
		if (delegate == null) {
			// Once exhausted, this stays false until requeue sets the cursor.
			hasNext = (cursor == null) ? false : cursor.hasNext();
		} else {
			hasNext = delegate.hasNext();
			if (!hasNext) {
				// Dropping the delegate switches to cache mode. The delegate is closed first.
				delegate.close();
				delegate = null;
			}
		}
		
		return hasNext;
	}

	/**
	 * @see ContentEnumerator#next()
	 */
	@Override
	public ScanObj next() {
		ScanObj next = null;
		if (delegate == null) {
			next = (cursor == null) ? null : cursor.next();
		} else {
			next = delegate.next();
			if (next != null) {
				cache.add(next);
			} else {
				delegate = null;
			}
		}
		
		return next;
	}
	
	/**
	 * @see ContentEnumerator#open()
	 */
	@Override
	public void open() {
		if (delegate != null) {
			delegate.open();
		}
	}

	/**
	 * @see ContentEnumerator#requeue()
	 */
	@Override
	public void requeue() {
		if (delegate == null) {
			cursor = cache.iterator();
		} else {
			// Still streaming, so the partial cache is discarded and the delegate restarts;
			// otherwise items would be recorded twice.
			cache.clear();
			delegate.requeue();
		}
	}

	/**
	 * @see ContentEnumerator#getDisplayName()
	 */
	@Override
	public String getDisplayName() {
		return description;
	}
}
