/*
 * Service base that gets its class loader, resources and layout inflater from PluginManager. The
 * wrapped resources and inflater are built on first request and cached in the two fields. The
 * class loader is fetched again on each call. Other system services pass through unchanged.
 */
package com.zenrivio.app;

import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.zenrivio.resources.PluginManager;

/**
 * A subclass of {@link Service} that routes its class loader,
 * resources and layout inflater through the plugin manager.
 */
public abstract class BaseService extends Service {

    private Resources resources = null;
    private LayoutInflater inflater = null;

    @Override
    public ClassLoader getClassLoader() {
        final ClassLoader parent = super.getClassLoader();
        return PluginManager.getInstance(this).getClassLoader(parent);
    }

    @Override
    public Resources getResources() {
        // Unlike BaseApplication.getResources, this has no fallback for a missing application
        // context. The wrapper is built on the first call.
        if (resources == null) {
            resources = PluginManager.getInstance(this)
                    .wrapResources(super.getResources());
        }
        return resources;
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = PluginManager.getInstance(this)
                        .getLayoutInflater(this, (LayoutInflater) 
                                super.getSystemService(name));
            }
            return inflater;
        }
        return super.getSystemService(name);
    }
}
