/*
 * A traversal path with its progress-weight share and link-resolved flag.
 */
package com.zenrivio.dsf.scan.impl;

class PathEntry {
	boolean resolvedLink = false;
	float weight;
	String path;
	
	public PathEntry(String path, float weight) {
		this.path = path;
		this.weight = weight;
	}
}
