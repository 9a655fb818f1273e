package com.zenrivio.mdm.auth;

/**
 * The plain text of a certified vendor key: its licence bits as a decimal number.
 */
public class MvkCode extends KeyBase
{
    public MvkCode(String text)
    {
        code = text == null ? null : text.trim();
        try
        {
            license = Integer.parseInt(code);
        }
        catch (NumberFormatException e)
        {
            license = 0;
        }
    }

    /**
     * A key that grants no licence is not valid.
     */
    public boolean isValid()
    {
        return license > 0;
    }
}
