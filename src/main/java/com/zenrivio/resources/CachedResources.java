/*
 * Serves resources from a PluginManager table first and falls back to the normal Resources lookup
 * only when the table returns null; each getter follows that pattern. Drawables the table supplies
 * are also remembered per id as weak references to their constant state. Later requests for that
 * id are then built from the state without asking the table again. That cache is emptied whenever
 * the configuration changes.
 */
package com.zenrivio.resources;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.LongSparseArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;
import java.lang.ref.WeakReference;

class CachedResources extends Resources
{
    /**
     * Keyed by resource id and guarded by locking on itself; once a constant state has been
     * collected, its entry is removed at the next lookup of that id.
     */
    private final LongSparseArray<WeakReference<Drawable.ConstantState>> drawableCache   = new LongSparseArray<WeakReference<Drawable.ConstantState>>();
    private final PluginManager   resourceTable;
    
    public CachedResources(Resources baseRes, PluginManager table)
    {
        // Shares the base object's assets, metrics and configuration, so anything the table does
        // not override resolves as it would through baseRes.
        super(baseRes.getAssets(), baseRes.getDisplayMetrics(), baseRes.getConfiguration());

        CompatResources.copyCompatibilityInfo( this, baseRes );
        
        resourceTable = table;
    }
    
    final void clearDrawableCache()
    {
        synchronized (drawableCache)
        {
            drawableCache.clear();
        }
    }
    
    public XmlResourceParser getAnimation(int id)
    {
        XmlResourceParser value = resourceTable.getXml (id, this);

        return (value==null) ? super.getAnimation(id) : value; 
    }
    
    public int getColor (int id)
    {
        final Integer value = resourceTable.getInteger(id, this);
        
        return (value==null) ? super.getColor(id) : value; 
    }
    
    public Drawable getDrawable (int id)
    {
        Drawable value;
        
        synchronized (drawableCache)
        {
            WeakReference<Drawable.ConstantState> ref = drawableCache.get(id);
            
            if (ref!=null)
            {
                Drawable.ConstantState state = ref.get();
                
                // A live state yields a new drawable bound to these resources, so callers never
                // share one instance: after the first load, two calls for one id return two
                // distinct Drawables.
                if (state!=null) return state.newDrawable(this);
                
                drawableCache.delete(id);
            }
            
        }

        // The lock is not held during the table call, so two threads may load one id together; the
        // later put then replaces the earlier entry. Superclass results are never cached.
        value = resourceTable.getDrawable(id, this);
        
        if (value!=null)
            synchronized (drawableCache)
            {
                drawableCache.put( id, new WeakReference<Drawable.ConstantState>(value.getConstantState()) );
            }
       
        return (value==null) ? super.getDrawable(id) : value;
    }
    
    public XmlResourceParser getLayout (int id)
    {
       XmlResourceParser value = resourceTable.getXml(id, this);
       
       return (value==null) ?  super.getLayout(id) : value;
    }
    
    public String getString (int id)
    {
        final CharSequence value = resourceTable.getString(id);
        return (value!=null) ? value.toString() : super.getString(id);
    }
    
    public String getString (int id, Object... formatArgs)
    {
        final CharSequence value = resourceTable.getString(id);
        // Formats with this object's configured locale rather than the default locale.
        return (value!=null) ? String.format( getConfiguration().locale, value.toString(), formatArgs) : super.getString(id, formatArgs);
    }
        
    public String[] getStringArray (int id)
    {
        // return resource table's ref
        final String[] value = resourceTable.getStringArray(id);
        
        return (value==null) ? super.getStringArray(id) : value;
    }
    
    public CharSequence getText (int id)
    {
        final CharSequence value = resourceTable.getString(id);
        return (value==null) ? super.getText(id) : value;
    }
    
    public CharSequence getText (int id, CharSequence def)
    {
        final CharSequence value = resourceTable.getString(id);
        return (value==null) ? super.getText(id, def) : value;
    }
    
    public CharSequence[] getTextArray (int id)
    {
        final CharSequence[] value = resourceTable.getCharSequenceArray(id);
        
        return (value==null) ? super.getTextArray(id) : value;
    }
    
    public XmlResourceParser getXml (int id)
    {
       XmlResourceParser value = resourceTable.getXml(id, this);
       
       return (value==null) ?  super.getXml(id) : value;
    }
    
    public TypedArray obtainAttributes (AttributeSet set, int[] attrs)
    { 
        // Unlike the getters, attribute arrays never consult the table; the superclass result is
        // passed to android.content.a.a.a, and that call's return value goes to the caller.
        TypedArray res = super.obtainAttributes(set, attrs);
        
        return android.content.a.a.a(res);
    }
    
    public TypedArray obtainTypedArray (int id)
    {
        TypedArray res = super.obtainTypedArray(id);
        return android.content.a.a.a(res);
    }
    
    public InputStream openRawResource (int id)
    {
      final InputStream value = resourceTable.getInputStream(id, this);
      
      return (value==null) ? super.openRawResource(id) : value;
    }

    public InputStream openRawResource (int id, TypedValue value)
    {
      final InputStream inputStream = resourceTable.getInputStream(id, this);

      // The TypedValue is only filled on the fallback path, never when the table supplies the
      // stream.
      return (inputStream==null) ? super.openRawResource(id, value) : inputStream;
    }
    
    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics)
    {
        // Cached states were built under the old configuration, so they are dropped once the
        // superclass has applied the new one.
        super.updateConfiguration(config, metrics);
        
        // the super constructor calls this before the cache field is initialised
        if (drawableCache!=null)
            this.clearDrawableCache();
    }

}
