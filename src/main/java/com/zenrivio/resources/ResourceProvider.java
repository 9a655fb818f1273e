/*
 * Points ExternalStrings at an ExtendedResources by overriding getResources, while passing it the
 * application context.
 */
package com.zenrivio.resources;

import android.content.Context;
import android.content.res.Resources;

class ResourceProvider extends ExternalStrings
{
    final ExtendedResources owner;
    
    public ResourceProvider(ExtendedResources resources, Context ctx)
    {
        super(ctx.getApplicationContext());
        owner = resources;
    }
    
    @Override
    protected Resources getResources()
    {
        return owner;
    }
}
