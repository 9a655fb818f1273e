package com.zenrivio.mdm.auth;

/**
 * A resolved vendor key. license holds the licence bits that the key grants (bit 0: vsm).
 */
public class KeyBase
{
    public int license = 0;

    protected String code = null;

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof KeyBase))
        {
            return false;
        }
        KeyBase other = (KeyBase) o;
        return license == other.license && (code == null ? other.code == null : code.equals(other.code));
    }

    @Override
    public int hashCode()
    {
        return license;
    }
}
