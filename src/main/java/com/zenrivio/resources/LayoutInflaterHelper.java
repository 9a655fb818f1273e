/*
 * Returns a copy of the inflater bound to the given context, with a new CustomViewFactory
 * installed; the passed inflater keeps its own settings.
 */
package com.zenrivio.resources;

import android.content.Context;
import android.view.LayoutInflater;

final class LayoutInflaterHelper
{
    public static final LayoutInflater cloneWithFactory(Context context, LayoutInflater inflater)
    {
        final LayoutInflater newInflater = inflater.cloneInContext(context);
        newInflater.setFactory( new CustomViewFactory() );
        
        return newInflater;
    }
}
