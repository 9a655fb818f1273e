package com.zenrivio.cloudscan.sync;

import java.util.List;

/**
 * Plain holder filled by the response listeners. Any field may stay null or zero if its element is
 * absent.
 */
public class ParsedItem {
    public List<String> tags;
    public String name;
    public String ownerId; //The package name of the app this item belongs to
    public int score;
    public int riskLevel;
    public List<String> labels;
}
