package com.zenrivio.engine;

/**
 * An environment setting for the engine (JPRM_SETENV): a variable name such as XM_HOME and its
 * value.
 */
public class ConfigEnvAtom extends ConfigAtom
{
    private final String envName;

    public ConfigEnvAtom (String envName, String value)
    {
        super(MCSEngineBase.JPRM_SETENV, value);
        this.envName = envName;
    }

    public String getEnvName()
    {
        return envName;
    }
}
