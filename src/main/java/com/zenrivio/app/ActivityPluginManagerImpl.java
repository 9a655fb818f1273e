/*
 * Collects ActivityPluginProvider children added during inflation and, for each activity, combines
 * their plugins into one CompositePlugin. Providers are kept in the order addChild received them,
 * and createActivityPlugin asks each of them in that order. The lifecycle and inflation hooks do
 * nothing.
 */
package com.zenrivio.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.ManagedComponent;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflatableParent;

import java.util.LinkedList;

public class ActivityPluginManagerImpl implements ActivityPluginFactory, ManagedComponent, InflatableParent<Inflatable>{

    private final LinkedList<ActivityPluginProvider> items = new LinkedList<ActivityPluginProvider>();

    public ActivityPluginManagerImpl(Context context){
    }

    public ActivityPluginManagerImpl(Context context, AttributeSet attributeSet){

    }

    /**
     * Returns null when no provider was added; otherwise returns a new composite holding one
     * plugin per provider.
     */
    @Override
    public ActivityPlugin createActivityPlugin(Activity activity) {
        CompositePlugin result = null;

        if(!items.isEmpty()){
            result = new CompositePlugin();
            for(final ActivityPluginProvider prov : items){
                result.addPlugin(prov.createActivityPlugin(activity));
            }
        }
        return result;
    }

    @Override
    public void onConfigurationChanged() {
    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Children that are not providers are logged at warn level and ignored.
     */
    @Override
    public void addChild(Inflatable chiled) {
        if(chiled instanceof ActivityPluginProvider){
            items.add((ActivityPluginProvider)chiled);
        }else{
            if(LoggerHolder.isLoggable("ActivityPluginManagerImpl", Log.WARN)){
                LoggerHolder.warn("ActivityPluginManagerImpl", "addItem() doens't support " + chiled.getClass().getName());
            }
        }

    }

    @Override
    public void onInflateFinished() {
    }

    @Override
    public String getName() {
        return "mfe.activity_plugin";
    }

    @Override
    public void initialize() {

    }

}
