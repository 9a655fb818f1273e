/*
 * Holds a three-part integer key that qualifiers use to rank resource configurations. merge
 * combines keys by OR-ing each part, and the comparisons order keys part by part, first to last.
 */
package com.zenrivio.resources;

class ConfigKey implements Comparable
{
    private final int[] values;

    public ConfigKey(int smallestWidth, int height, int extra)
    {
        values = new int[3];
        
        values[0] = smallestWidth;
        values[1] = height;
        values[2] = extra;
    }
    
    public void merge(ConfigKey other)
    {
        // Bitwise OR, so keys built from separate flag bits accumulate without losing any.
        values[0] |= other.values[0];
        values[1] |= other.values[1];
        values[2] |= other.values[2];
    }
    
    public int compareKey(ConfigKey key)
    {
        // Returns key minus this, so compareTo sorts larger keys first: this=(0,0,5) against
        // (0,0,9) gives 4, placing this after the other.
        int diff = key.values[0] - values[0];
        
        if (diff==0)
        {
            diff = key.values[1] - values[1];
            
            if (diff==0)
            {
                diff = key.values[2] - values[2];
            }
        }
        
       return diff;
    }
    
    public int compareKeyMasked(ConfigKey key)
    {
        int diff = key.values[0] - values[0];
        
        if (diff==0)
        {
            diff = key.values[1] - values[1];
        
            if (diff==0)
            {
                diff = key.values[2] & (0xFF000000 - values[2]) & 0xFF000000;
            }
        }
       
        return diff;
    }

    @Override
    public int compareTo(Object other)
    {
        return compareKey((ConfigKey)other);
    }
    
    @Override
    public boolean equals(Object o)
    {
        return this == o || compareKey((ConfigKey)o)==0;
    }
}
