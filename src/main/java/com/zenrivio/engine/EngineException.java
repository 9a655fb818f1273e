package com.zenrivio.engine;

/**
 * An engine error; the code holds the module in its top 8 bits and the error in the low 24
 * (see MCSEngineBase.getErrorModule/getErrorCode).
 */
public class EngineException extends Exception
{
    private static final long serialVersionUID = 1L;

    public EngineException (int errorCode, String message)
    {
        super(message + " (" + errorCode + ")");
    }
}
