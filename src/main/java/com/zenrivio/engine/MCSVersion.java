package com.zenrivio.engine;

/**
 * Versions of the engine library, the scan engine, its XLM and the signature database (SDB).
 * An SDB version of "0" means no signature database is installed.
 */
public class MCSVersion
{
    private final String mcsVer;
    private final String engVer;
    private final String xlmVer;
    private final String sdbVer;

    public MCSVersion (String mcsVer, String engVer, String xlmVer, String sdbVer)
    {
        this.mcsVer = mcsVer;
        this.engVer = engVer;
        this.xlmVer = xlmVer;
        this.sdbVer = sdbVer;
    }

    public String getMCSVer()
    {
        return mcsVer;
    }

    public String getEngVer()
    {
        return engVer;
    }

    public String getXLMVer()
    {
        return xlmVer;
    }

    public String getSDBVer()
    {
        return sdbVer;
    }
}
