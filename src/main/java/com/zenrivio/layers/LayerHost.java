package com.zenrivio.layers;

import android.view.View;

/**
 * Holds numbered view layers; a layout is inflated into one of them.
 */
public interface LayerHost {
    View inflateLayer(int layer, int layoutRes);
}
