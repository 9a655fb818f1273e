/*
 * Maps a fixed set of layer container views in an activity to integer layer IDs and lets callers
 * replace, clear, inflate into or append to a layer. The containers are looked up once in the
 * constructor, so the activity's content must already be set. An ID past the last layer, or one
 * without a ViewGroup, makes each method do nothing, and inflateLayer returns null.
 */
package com.zenrivio.layers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.res.ViewIds;

public class ViewLayerManager implements LayerHost {
    private final ViewGroup layers[];
    private final LayoutInflater inflater;

    /**
     * A layer ID is the index into this array: 0 is the content layer, 1 the top banner, through 6
     * for the topmost layer.
     */
    static private final int layerIds[] = {
        ViewIds.contentLayer,
        ViewIds.topBannerLayer,
        ViewIds.bottomBannerLayer,
        ViewIds.leftBannerLayer,
        ViewIds.rightBannerLayer,
        ViewIds.overlayLayer,
        ViewIds.topmostLayer,
    };

    public ViewLayerManager(Activity activity) {
        layers = new ViewGroup[layerIds.length];
        
        for (int i = 0; i < layerIds.length; i++) {
            View view = activity.findViewById(layerIds[i]);
            // A view missing from the layout, or one that is not a ViewGroup, leaves its slot
            // null.
            if (view != null && view instanceof ViewGroup) {
                layers[i] = (ViewGroup) view;
            }
        }
        
        inflater = activity.getLayoutInflater();
    }

    @Override
    public View inflateLayer(int id, int resid) {
        if (id < layers.length) {
            ViewGroup v = layers[id];
            if (v != null) {
                v.removeAllViews();
                inflater.inflate(resid, v);
                // The layer is emptied first, so the newly inflated root is child 0. For example,
                // inflating into layer 1 returns the top banner's new root view.
                return v.getChildAt(0);
            }
        }
        return null;
    }

    public void clearLayer(int id) {
        if (id < layers.length) {
            ViewGroup v = layers[id];
            if (v != null) {
                v.removeAllViews();
            }
        }
    }

    public void setLayerView(int id, View view) {
        if (id < layers.length) {
            ViewGroup v = layers[id];
            if (v != null) {
                v.removeAllViews();
                v.addView(view);
            }
        }
    }
    
    public void replaceLayerView(int id, View view, ViewGroup.LayoutParams params) {
        if (id < layers.length) {
            ViewGroup v = layers[id];
            if (v != null) {
                v.removeAllViews();
                v.addView(view, params);
            }
        }
    }
    
    public void addLayerView(int id, View view, ViewGroup.LayoutParams params) {
        if (id < layers.length) {
            ViewGroup v = layers[id];
            if (v != null) {
                // Unlike the other methods, this keeps the existing children and adds the view
                // after them.
                v.addView(view, params);
            }
        }
    }
}
