/*
 * Component provider that answers the "mfe.mls" child lookup with this app's license control and
 * hands every other key to the inherited ManagerProvider.
 */
package com.zenrivio.mdm.application;

import android.content.Context;

import com.zenrivio.framework.ManagerProvider;
import com.zenrivio.mdm.license.impl.EMMLicenseControlImpl;

import java.util.ArrayList;
import java.util.Collection;

class LicenseServiceFramework extends ManagerProvider
{
    final EMMApplication application;
    LicenseServiceFramework(EMMApplication application, Context context)
    {
        super(context);
        this.application = application;
    }

    @Override
    public Collection<Object> getChildren(String key)
    {
        Collection<Object> list = null;
        
        // Each lookup of this key builds a new one-element list holding a fresh
        // EMMLicenseControlImpl made with the inherited context. No instance is cached between
        // calls.
        if( "mfe.mls".equals(key) )
        {
            list = new ArrayList<Object>(1);
            list.add(new EMMLicenseControlImpl(this.context));
        }
        else
        {
            list = super.getChildren(key);
        }
        
        return list;
    }
}
