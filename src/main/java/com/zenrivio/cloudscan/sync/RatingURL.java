package com.zenrivio.cloudscan.sync;

/**
 * A URL the app contacts, rated 0 (G), 1 (U), 2 (Y) or 3 (R).
 */
public class RatingURL {
    public String name;
    public int rating = 1;
}
