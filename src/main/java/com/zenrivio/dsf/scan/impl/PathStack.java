/*
 * Last-in-first-out store of PathEntry items. push ignores null paths, and pop on an empty stack
 * throws like java.util.Stack.
 */
package com.zenrivio.dsf.scan.impl;

import java.util.Stack;

class PathStack {

	private final Stack<PathEntry> stack = new Stack<PathEntry>();
	
	public PathStack() {
	}
	
	public PathEntry pop() {
		return stack.pop();
	}
	
	public void push(String path, float weight) {
		if (path != null) {
			PathEntry pe = new PathEntry(path, weight);
			stack.push(pe);
		}
	}
	
	public boolean isEmpty() {
		return stack.empty();
	}
	
	public void clear() {
		stack.clear();
	}
}
