/*
 * Looks up resource ids by name and type in the application's package and remembers each answer in
 * a static map shared by all instances.
 */
package com.zenrivio.resources;

import android.content.Context;

import java.util.HashMap;

final class ResourceIdCache
{
    private static final HashMap<String,Integer> idCache = new HashMap<String,Integer>();
    private static final StringBuffer            keyBuffer = new StringBuffer(128);
    
    private final Context appContext;
    
    public ResourceIdCache(Context context)
    {
        appContext = context.getApplicationContext();
    }
    
    private static final synchronized int findId(Context context, String name, String classType)
    {
        // The static buffer and map are touched only inside this synchronized static method;
        // "accent" of type "color" becomes the key "color/accent".
        keyBuffer.setLength(0);
        keyBuffer.append(classType);
        keyBuffer.append('/');
        keyBuffer.append(name);
        
        final String key = keyBuffer.toString();
        
        Integer id = idCache.get(key);
        if (id == null) {
           // An id of 0, returned for unknown names, is cached too, so the lookup is not repeated.
           id = context.getResources().getIdentifier(name, classType, context.getPackageName());
           idCache.put(key,id);
        }
        
        return id.intValue();
    }
    
    public int getId(String name, String classType)
    {
        return findId(appContext, name, classType);
    }
}
