/*
 * Builds a second Resources over the app's own package file, using a copy of the context's
 * configuration with its locale replaced. Lookups are then layered on top: strings and text arrays
 * go first to a ResourceProvider, then to the PluginManager table, then to the assets through
 * CachedResources. The hidden AssetManager constructor and addAssetPath are found once by
 * reflection. create uses them to load the application's sourceDir into a fresh asset manager.
 */
package com.zenrivio.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

final class ExtendedResources extends CachedResources
{
    private static Method                 addAssetPathMethod      = null;
    private static Constructor<AssetManager> assetManagerConstructor = null;
    
    /**
     * Hidden AssetManager members are found by reflection. Failures are logged, leaving both
     * null.
     */
    static 
    {
        try {
            Class<AssetManager> assetsClass = AssetManager.class;
            
            assetManagerConstructor = assetsClass.getDeclaredConstructor();
            addAssetPathMethod      = assetsClass.getDeclaredMethod("addAssetPath", String.class);
        }
        catch (Exception ex) {
            Log.e("ExtendedResources", "AssetManager reflection lookup failed", ex);
        }
    }
    
    private final ResourceProvider resourceLoader;
    
    private ExtendedResources(Context context, Resources baseRes, PluginManager table)
    {
        super(baseRes,table);
        
        // Built and loaded only after super returns, so the provider is handed a fully constructed
        // owner.
        resourceLoader = new ResourceProvider(this, context);
        
        resourceLoader.load();
    }
    
    public static final ExtendedResources create(Context ctx, PluginManager table, Locale locale)
    throws IllegalAccessException, InstantiationException, InvocationTargetException
    {
        // Relies on both reflected members having been found. The configuration is copied so that
        // setting its locale leaves the context's own configuration untouched.
        final AssetManager assets = assetManagerConstructor.newInstance();
        
        addAssetPathMethod.invoke(assets, ctx.getApplicationInfo().sourceDir);
        
        // We now should have our own copy of the resources
        final Configuration config    = new Configuration( ctx.getResources().getConfiguration() );
        config.locale = locale;
        final Resources     resources = new Resources(assets, ctx.getResources().getDisplayMetrics(), config);
        
        return new ExtendedResources(ctx, resources , table); 
    }

    // Strings methods first

    public String getString(int id)
    {
        // Provider results take precedence; a null passes to CachedResources, which tries the
        // table and then the assets.
        final CharSequence value = resourceLoader.getString(id);
        
        return (value!=null) ? value.toString() : super.getString(id);
    }

    public String getString(int id, Object... formatArgs)
    {
        final CharSequence value = resourceLoader.getString(id);
        
        // Formats with the locale given to create, held in this configuration.
        return (value!=null) ? String.format(this.getConfiguration().locale, value.toString(), formatArgs) 
                                       : super.getString(id, formatArgs);
    }
        
    public String[] getStringArray(int id)
    {
        final String[] values = resourceLoader.getStringArray(id);

        return (values==null) ? super.getStringArray(id) : values;
    }

    public CharSequence getText(int id)
    {
        final CharSequence value = resourceLoader.getString(id); 
        
        return (value==null) ? super.getText(id) : value; 
    }
    
    public CharSequence getText(int id, CharSequence def)
    {
        final CharSequence value = resourceLoader.getString(id); 
        
        return (value==null) ? super.getText(id, def) : value; 
    }
    
    public CharSequence[] getTextArray(int id)
    {
        final CharSequence[] values = resourceLoader.getCharSequenceArray(id);
        
        return (values==null) ? super.getTextArray(id) : values;
    }
}
