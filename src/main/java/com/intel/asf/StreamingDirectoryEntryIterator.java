package com.intel.asf;

import java.util.Iterator;

/**
 * Streaming directory entry iterator is used to traverse directory entries.
 * 
 */
public class StreamingDirectoryEntryIterator implements Iterator<DirectoryEntry> {

	@Override
	public boolean hasNext() {
		throw new RuntimeException("stub");
	}

	@Override
	public DirectoryEntry next() {
		throw new RuntimeException("stub");
	}

	/**
	 * Iterator.remove is optional; here hasNext, next and remove all throw RuntimeException.
	 */
	@Override
	public void remove() {
		throw new RuntimeException("stub");
	}

}
