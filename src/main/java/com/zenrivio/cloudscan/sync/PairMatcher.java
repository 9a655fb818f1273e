package com.zenrivio.cloudscan.sync;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface PairMatcher {
    /**
     * Tests whether the given pair of values matches
     * 
     * @return boolean
     */
    boolean matchesPair(String param, String state);
}
