package com.zenrivio.engine;

/**
 * One engine parameter: a JPRM name and its value (an Integer, Long or String).
 */
public class ConfigAtom
{
    private final int name;
    private final Object value;

    public ConfigAtom (int name, Object value)
    {
        this.name = name;
        this.value = value;
    }

    public int getName()
    {
        return name;
    }

    public Object getValue()
    {
        return value;
    }
}
