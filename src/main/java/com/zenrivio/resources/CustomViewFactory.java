/*
 * Plugs into LayoutInflater so that tags without a package resolve to classes in
 * com.zenrivio.widget. Constructors found by reflection are remembered per tag in a map shared by
 * all instances. Any failure returns null, so the inflater falls back to its normal lookup.
 */
package com.zenrivio.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * A LayoutInflater.Factory that inflates unqualified tag names as views
 * from the com.zenrivio.widget package.
 */
class CustomViewFactory
implements LayoutInflater.Factory 
{
    /**
     * Static, so one lookup per tag name serves every factory; failed lookups are not stored and
     * are retried at each inflation.
     */
    private   static final HashMap<String, Constructor<? extends View>> constructorCache     = new HashMap<String, Constructor<? extends View>>();
    private   static final Class<?>[] constructorArgTypes = {Context.class, AttributeSet.class};
    
    /**
     * Filled anew before each newInstance call; all calls on one factory share this array.
     */
    private final Object[]  constructorArgs = new Object[2];

    public    CustomViewFactory()
    {
    }

    @Override
    public View onCreateView(String name, Context ctx, AttributeSet attrs)
    {
        if (-1 == name.indexOf('.'))
        {
            Constructor<? extends View> construct = constructorCache.get(name);
            
            try 
            {
                View view;
                
                if (construct == null)
                {
                    ClassLoader loader = ctx.getClassLoader();
                    // A tag "Foo" loads com.zenrivio.widget.Foo. It needs a public (Context,
                    // AttributeSet) constructor.
                    Class<?>    clazz  = loader.loadClass("com.zenrivio.widget." + name);
                    
                    Class<? extends View> viewClass = clazz.asSubclass( View.class );
    
                    construct = viewClass.getConstructor( constructorArgTypes );
                    constructorCache.put(name, construct);
                }
                
                constructorArgs[0] = ctx;
                constructorArgs[1] = attrs;
                
                view = construct.newInstance(constructorArgs);
                return view; 
            } 
            catch (Exception ex)
            {
            }
        }
        
        // Reached for dotted names and after any failure; for example, tag TextView finds no
        // com.zenrivio.widget.TextView, so the inflater's own lookup builds the platform view.
        return null;
    }
}
