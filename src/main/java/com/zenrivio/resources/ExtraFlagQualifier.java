/*
 * Carries a caller-given bit in the third key part and always matches, using the base score.
 */
package com.zenrivio.resources;

class ExtraFlagQualifier extends Qualifier
{
    public ExtraFlagQualifier(int flag)
    {
        super(new ConfigKey(0,0,flag));
    }
}
